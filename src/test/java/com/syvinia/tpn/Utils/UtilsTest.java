package com.syvinia.tpn.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private File qr() {
        return new CreateQRImage(context).createQR("Asha Rao", "Flat 4 & 5, #12 Main Road", "Pune", "MH", "411001", "India", null,
                "9876543210", null, "asha@example.com", "ABCD-EFGH", "K7Q2-9XZ4", "W1", "22", "Standard");
    }

    @Test
    public void qrImageHoldsActivationAddressAndFields() throws Exception {
        File file = qr();
        assertEquals("eScanTPN", file.getParentFile().getName());
        BufferedImage image = ImageIO.read(file);
        assertEquals(400, image.getWidth());
        assertEquals(400, image.getHeight());
        int[] pixels = image.getRGB(0, 0, 400, 400, null, 0, 400);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(400, 400, pixels)))).getText();
        assertTrue(text, text.startsWith(CreateQRImage.ACTIVATIONURL + "Name=Asha%20Rao&"));
        assertTrue(text, text.contains("&PhoneNo=&MobilleNo=9876543210&") && text.contains("&StandardKey=ABCD-EFGH&Address="));
        Uri uri = Uri.parse(text);
        assertEquals("Flat 4 & 5, #12 Main Road", uri.getQueryParameter("Address"));
        assertEquals("asha@example.com", uri.getQueryParameter("EmailId"));
    }

    @Test
    public void pdfHoldsDetailsAndActivationCode() throws Exception {
        File pdf = new CreateQRImage(context).createPDF(qr(), "Asha Rao", "12 Main Road", "Pune", "MH", "411001", "India",
                "", "9876543210", "", "asha@example.com", "ABCD-EFGH", "ABCD-EFGH", "22", "Standard", "New Activation Code:WXYZ-1234");
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        for (String part : new String[]{"Activation Details", "Asha Rao", "asha@example.com", "12 Main Road", "ABCD-EFGH", "WXYZ-1234"}) {
            assertTrue(part, text.contains(part));
        }
        assertFalse(text.contains("New Activation Code:"));
    }

    @Test
    public void datesConvertBothWaysAndUnparseableIsUnknown() {
        assertEquals("07 Mar 2021 - 09 Apr 2022", CommonUtils.changeDateFormat("03/07/2021 to 04/09/2022"));
        assertEquals("03/07/2021 to 04/09/2022", CommonUtils.changeDateFormatRevert("07 Mar 2021 - 09 Apr 2022"));
        assertEquals("UNKNOWN", CommonUtils.TimeStampConverter("2021-03-07"));
        assertEquals("UNKNOWN", CommonUtils.TimeStampConverterRevert("7th March"));
    }

    @Test
    public void connectedOnlyWithActiveNetwork() {
        assertTrue(CommonUtils.isConnected(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(CommonUtils.isConnected(context));
    }
}
