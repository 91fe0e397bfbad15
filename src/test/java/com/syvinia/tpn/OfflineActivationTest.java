package com.syvinia.tpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineActivationTest {

    static final String KEY = "ABCD-EFGH-IJKL-MNOP-QRST-UVWX-YZAB-CD";
    static final String SCAN = "https://activation.example/get?Name=Asha Rao&CompanyName=Rao Traders&Address=12 Main Road"
            + "&EmailId=asha@example.com&MobileNo=9876543210&City=Pune&State=MH&Country=India&StandardKey=" + KEY
            + "&eScanVersion=22&MachineCode=K7Q2-9XZ4-LM3P-88RT&MachineCodeWitheScan=W1&CurrentDate=12/01/2026&";

    @Rule
    public StubServer server = new StubServer();

    private OfflineActivationBak screen;

    private OfflineActivationBak open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_activation).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return screen = Robolectric.buildActivity(OfflineActivationBak.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void scan(String text) {
        screen.findViewById(R.id.btn_qr).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(OfflineActivationBak.QR_REQUEST, scanner.requestCode);
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scanner.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
    }

    @Test
    public void typedKeyKeepsLettersInBlocksOfFour() {
        open();
        EditText key = screen.findViewById(R.id.input_license_key);
        for (char c : "abcd1efgh-ij#klmnopqrstuvwxyzabcdefghijkl".toCharArray()) {
            key.getText().append(c);
        }
        assertEquals(KEY, key.getText().toString());
    }

    @Test
    public void scanFillsFormAndSubmitShowsRefusal() throws Exception {
        open();
        scan(SCAN);
        assertEquals("Asha Rao", text(R.id.input_name_activation));
        assertEquals("12 Main Road", text(R.id.input_address_activation));
        assertEquals(KEY, text(R.id.input_license_key));
        assertEquals("K7Q2-9XZ4-LM3P-88RT", text(R.id.input_machine_code));
        assertFalse(screen.findViewById(R.id.input_machine_code).isEnabled());

        screen.findViewById(R.id.btn_submit).performClick();
        StubServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.product) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String reply = ((TextView) dialog.findViewById(R.id.product)).getText().toString();
        assertTrue(reply, reply.contains(KEY + " was not activated"));
        assertEquals(View.GONE, dialog.findViewById(R.id.btShare).getVisibility());
        dialog.findViewById(R.id.btOk).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void scanWithoutOneQuestionMarkChangesNothing() {
        open();
        scan("Name=Asha Rao&");
        assertEquals("Invalid QR Code", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.input_name_activation));
    }

    @Test
    public void invalidFormMarksEachFieldAndSendsNothing() {
        open();
        ((EditText) screen.findViewById(R.id.input_name_activation)).setText("Al");
        ((EditText) screen.findViewById(R.id.input_email_activation)).setText("not-an-address");
        ((EditText) screen.findViewById(R.id.input_mobile_activation)).setText("12345");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("at least 3 characters", ((EditText) screen.findViewById(R.id.input_name_activation)).getError());
        assertEquals("enter a valid email address", ((EditText) screen.findViewById(R.id.input_email_activation)).getError());
        assertEquals("Enter Valid Mobile Number", ((EditText) screen.findViewById(R.id.input_mobile_activation)).getError());
        assertEquals("Please enter valid state", ((EditText) screen.findViewById(R.id.input_state_activation)).getError());
        assertEquals("Please enter valid country", ((EditText) screen.findViewById(R.id.input_country_activation)).getError());
        assertEquals("Enter Valid License key", ((EditText) screen.findViewById(R.id.input_license_key)).getError());
        assertEquals("Please enter valid Machine Code", ((EditText) screen.findViewById(R.id.input_machine_code)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void issuedCodeOffersShareInsteadOfOk() {
        open().showCustomDialog("New Activation Code: ABCD");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btOk).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btShare).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btSms).getVisibility());
    }

    @Test
    public void cancelClosesScreen() {
        open().findViewById(R.id.btn_cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
