package com.syvinia.tpn.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.syvinia.tpn.MainActivity;
import com.syvinia.tpn.R;
import com.syvinia.tpn.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Rule
    public StubServer server = new StubServer();

    private FeedBackActivity send(String userId, String feedback) throws Exception {
        StubServer.signIn(userId, "1", "asha@example.com", "1000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_feedback).performClick();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.card_view)).setText(feedback);
        screen.findViewById(R.id.btn_post).performClick();
        return screen;
    }

    @Test
    public void acceptedFeedbackShowsMessageAndCloses() throws Exception {
        FeedBackActivity screen = send("101", "Works well");
        StubServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedFeedbackShowsMessageAndStays() throws Exception {
        FeedBackActivity screen = send("999", "Works well");
        StubServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void blankOrOfflineSendsNothing() throws Exception {
        FeedBackActivity screen = send("101", "   ");
        assertEquals("Please enter feedback and Submit", ShadowToast.getTextOfLatestToast());
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) screen.findViewById(R.id.card_view)).setText("Works well");
        screen.findViewById(R.id.btn_post).performClick();
        assertEquals("Please turn on Internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelClosesScreen() throws Exception {
        FeedBackActivity screen = send("101", "");
        screen.findViewById(R.id.btn_cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
