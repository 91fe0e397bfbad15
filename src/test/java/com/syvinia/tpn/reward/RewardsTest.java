package com.syvinia.tpn.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvinia.tpn.LoginActivity;
import com.syvinia.tpn.MainActivity;
import com.syvinia.tpn.R;
import com.syvinia.tpn.StubServer;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    @Rule
    public StubServer server = new StubServer();

    private RewardsMainActivity list;

    /** Opens the list from the home screen and waits for the offers. */
    private RecyclerView openList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_rewards).performClick();
        list = Robolectric.buildActivity(RewardsMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.card_recycler_view);
        StubServer.await(() -> rows.getAdapter() != null);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    private View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the redeem screen from the first offer (250 points, 12 months). */
    private SecondActivity openRedeem() throws Exception {
        row(openList(), 0).findViewById(R.id.btn_redeemView1).performClick();
        assertTrue(list.isFinishing());
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
    }

    private Dialog redeem(SecondActivity screen, String quantity) throws Exception {
        ((MaterialBetterSpinner) screen.findViewById(R.id.quantity_view_edit_txt)).setText(quantity);
        screen.findViewById(R.id.redeem_point).performClick();
        StubServer.await(() -> !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog().findViewById(R.id.tvLkey) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void listShowsCountryOffersAndGraysThoseOverBalance() throws Exception {
        StubServer.signIn("101", "1", "asha@example.com", "1000");
        RecyclerView rows = openList();
        assertEquals("Reward Points (1000)", ((Toolbar) list.findViewById(R.id.product_toolbar)).getTitle());
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Total Security", ((TextView) row(rows, 0).findViewById(R.id.tv_view1)).getText().toString());
        assertEquals("250\nPoints", ((TextView) row(rows, 0).findViewById(R.id.tvPointsRewards)).getText().toString());
        assertNotNull(((ImageView) row(rows, 0).findViewById(R.id.img_appicon)).getDrawable());
        assertEquals(0xFF4050B4, color(row(rows, 0).findViewById(R.id.btn_redeemView1)));
        View gray = row(rows, 2).findViewById(R.id.btn_redeemView1);
        assertEquals(0xFF808080, color(gray));

        gray.performClick();
        assertEquals("2000 points needed to redeem this offer", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void redeemShowsDetailsStoresBalanceAndOkGoesHome() throws Exception {
        StubServer.signIn("101", "1", "asha@example.com", "1000");
        SecondActivity screen = openRedeem();
        assertEquals("Total Security", ((TextView) screen.findViewById(R.id.productName)).getText().toString());
        assertEquals("1 User(s) 1 Year(s)", ((TextView) screen.findViewById(R.id.user_date)).getText().toString());
        assertEquals("asha@example.com", ((TextView) screen.findViewById(R.id.email_txt2)).getText().toString());
        MaterialBetterSpinner spinner = screen.findViewById(R.id.quantity_view_edit_txt);
        assertEquals(4, spinner.getAdapter().getCount());

        Dialog dialog = redeem(screen, "3");
        assertEquals("750", ((TextView) screen.findViewById(R.id.points)).getText().toString());
        assertEquals("750", text(dialog, R.id.ptUsed));
        assertEquals("250", text(dialog, R.id.blPoints));
        assertTrue(text(dialog, R.id.tvLkey).matches("([A-Z]{4}-){7}[A-Z]{2}"));
        assertEquals("250", new LoginActivity().getUserData("REWARD_POINT", screen));

        dialog.findViewById(R.id.btSave).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        openList();
        assertEquals("Reward Points (250)", ((Toolbar) list.findViewById(R.id.product_toolbar)).getTitle());
    }

    @Test
    public void shareStartsChooserAndItsResultGoesHome() throws Exception {
        StubServer.signIn("101", "1", "asha@example.com", "1000");
        SecondActivity screen = openRedeem();
        redeem(screen, "1").findViewById(R.id.share).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badAlternateEmailSendsNothing() throws Exception {
        StubServer.signIn("101", "1", "asha@example.com", "1000");
        SecondActivity screen = openRedeem();
        ((EditText) screen.findViewById(R.id.alternate_email_id)).setText("asha@");
        int shown = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.redeem_point).performClick();
        assertEquals("alternate email address is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serverRefusalShowsNoDialogAndStoresNothing() throws Exception {
        // The stored balance is stale: the server holds 300 points for this user.
        StubServer.signIn("102", "1", "ravi@example.com", "1000");
        Dialog dialog = redeem(openRedeem(), "4");
        assertNull(dialog.findViewById(R.id.tvLkey));
        assertEquals("1000", new LoginActivity().getUserData("REWARD_POINT", list));
    }
}
