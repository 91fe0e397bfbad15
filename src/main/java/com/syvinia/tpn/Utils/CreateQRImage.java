/*
 * Produces an activation QR image and an activation PDF on external storage. createQR
 * percent-encodes the contact, version and key fields into a query string on ACTIVATIONURL,
 * renders it as a 400x400 QR bitmap and saves it as a timestamped PNG, returning that File or
 * null. createPDF takes that PNG, header and footer images from the app's assets (read through the
 * stored Context) and the same fields, and writes a timestamped PDF into the same directory.
 * createQR must run first: it creates that directory, which createPDF's FileOutputStream needs,
 * and it supplies the QR file.
 */
package com.syvinia.tpn.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CreateQRImage {
    /**
     * Used only by createPDF to open the header and footer assets; createQR never reads it.
     */
    Context context;
    /**
     * Base of the QR payload; it ends in "?", so the first parameter, Name, is appended with no
     * separator.
     */
    public static final String ACTIVATIONURL = "https://activation.example/en/support/get-activation-code.asp?";

    public CreateQRImage(Context context) {
        this.context = context;
    }
    /**
     * Null optional fields become empty values, so every key still appears in the payload, and the
     * company name is a fixed literal rather than a parameter. Returns null if encoding fails
     * before the File is built; after that point the File is returned even if a later step threw,
     * so it may be missing or empty.
     */
    public  File createQR(String Name,String Address,String City,String State,String PostalCode,String Country,String PhoneNo,String MobilleNo,String FaxNo,String EmailId,String StandardKey,String MachineCode,String MachineCodeWitheScan ,String ESanVersion,String LicenceType){
        // Each value is percent-encoded, so '&', '=', '#' or a space in it cannot split or cut
        // the query string.
        String QrString = ACTIVATIONURL
        +"Name=" + Uri.encode(Name) +"&"
        + "CompanyName=" +Uri.encode("Sample Vendor")+"&"
        + "City=" + Uri.encode(City == null ? "" : City) +"&"
        + "State=" + Uri.encode((State == null) ? "" : State) +"&"
        + "Country=" + Uri.encode((Country== null) ? "" : Country) +"&"
        + "PhoneNo=" + Uri.encode((PhoneNo== null) ? "" : PhoneNo) +"&"
        + "MobilleNo=" + Uri.encode((MobilleNo== null) ? "" : MobilleNo) +"&"
        + "FaxNo=" + Uri.encode((FaxNo== null) ? "" : FaxNo) +"&"
        + "PostalCode=" + Uri.encode((PostalCode==null) ? "" : PostalCode) +"&"
        + "EmailId=" + Uri.encode((EmailId == null) ? "" : EmailId) +"&"
        + "eScanVersion=" + Uri.encode((ESanVersion == null) ? "" : ESanVersion)+"&"
        + "MachineCodeWitheScan=" +Uri.encode( (MachineCodeWitheScan== null) ? "" : MachineCodeWitheScan)+"&"
        + "MachineCode=" +Uri.encode( (MachineCode== null) ? "" : MachineCode)+"&"
        + "StandardKey=" +Uri.encode((StandardKey== null) ? "" : StandardKey)+"&"
        +"Address="+Uri.encode(Address == null ? "" : Address);

        Bitmap bitmap = null;
        // This is the return value, so a failure inside the try leaves whatever was last assigned
        // here.
        File file = null;
        try {
            BarcodeEncoder encoder = new BarcodeEncoder();
            // The size is fixed at 400x400 pixels, so a longer payload packs more modules into the
            // same image instead of enlarging it.
            bitmap = encoder.encodeBitmap(QrString, BarcodeFormat.QR_CODE, 400, 400);
            // Parent directory for both the QR and the PDF output; the repeated separator
            // collapses to one when File normalizes the path.
            File mediaStorageDir = new File(Environment
                    .getExternalStorageDirectory() + File.separator
                    + File.separator
                    + "eScanTPN");

            // mkdir creates only this last level and its result is not checked; if it fails, the
            // write below throws and the outer catch handles it.
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }
            // The millisecond timestamp gives each call a new name, so earlier images are kept;
            // two calls within the same millisecond would get the same name.
            file = new File(mediaStorageDir, "QR_" +  System.currentTimeMillis() + ".png");
            Log.e("QR file Path ", mediaStorageDir.getAbsolutePath());
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream ostream = new FileOutputStream(file);
            try {
                // The quality value 100 has no effect for lossless PNG; a compress failure is only
                // logged and the stream is still closed afterwards.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ostream.close();
        } catch (Exception e) {
            // Every failure ends here and is not rethrown, so the caller learns of it only through
            // the returned value.
            Log.e("Qr Generation Error ", e.getMessage());
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Lays out the activation sheet: three images at fixed positions, a centered title, a
     * two-column details table and a one-column activation-code block, written to a new
     * timestamped file. Missing assets and layout errors propagate as IOException or
     * DocumentException.
     */
    public  File createPDF(File QRImageFile,String Name, String Address, String City, String State, String PostalCode, String Country, String PhoneNo, String MobilleNo, String FaxNo, String EmailId,String LicenceKey, String StandardKey,String ESanVersion,String LicenceType,String ActivationCode) throws IOException, DocumentException {

        // This is the directory createQR makes; it is not created here, so the FileOutputStream
        // below fails if it does not exist yet.
        File file = new File(Environment
                .getExternalStorageDirectory()
                + File.separator
                + "eScanTPN"
                + File.separator
                + "eScan_activation_" + System.currentTimeMillis() + ".pdf");

        Log.e("Path is ", file.getAbsolutePath());

        // The asset is decoded and re-encoded as JPEG bytes because iText's Image.getInstance
        // takes encoded image data, not an Android Bitmap.
        InputStream headerStream = context.getAssets().open("header.png");
        Bitmap bitmap = BitmapFactory.decodeStream(headerStream);
        headerStream.close();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArr = stream.toByteArray();

        Image image = Image.getInstance(byteArr);
        // Only the width is forced to 580pt; the height stays at the image's own value, so the
        // aspect ratio can change.
        image.scaleAbsoluteWidth(580);
        // iText measures in points from the bottom-left corner, so y=755 puts the header near the
        // top of an A4 page (842pt tall), and 5+580 stays inside its 595pt width.
        image.setAbsolutePosition(5f, 755f);

        // Reads the PNG written by createQR, so a null QRImageFile throws here; it is forced to a
        // 120pt square placed at the right, below the header.
        Image imageQR = Image.getInstance(QRImageFile.getAbsolutePath());
        imageQR.scaleAbsoluteHeight(120);
        imageQR.scaleAbsoluteWidth(120);
        imageQR.setAbsolutePosition(460f, 580f);

        InputStream footerStream = context.getAssets().open("footer.png");
        Bitmap bitmapfop = BitmapFactory.decodeStream(footerStream);
        footerStream.close();

        ByteArrayOutputStream footStream = new ByteArrayOutputStream();
        // Unlike the header, the footer stays PNG; it is forced to 570x20pt and sits 5pt above the
        // bottom edge.
        bitmapfop.compress(Bitmap.CompressFormat.PNG, 100, footStream);
        byte[] bytefooArr = footStream.toByteArray();

        Image imagefoo = Image.getInstance(bytefooArr);
        imagefoo.scaleAbsoluteWidth(570);
        imagefoo.scaleAbsoluteHeight(20);
        imagefoo.setAbsolutePosition(10f, 5f);



        Document myPdfDocument = new Document();
        // The writer has to be attached before open(). The three images carry absolute positions,
        // so they are drawn at those coordinates and do not move the text added after them.
        PdfWriter.getInstance(myPdfDocument, new FileOutputStream(file));
        myPdfDocument.open();
        myPdfDocument.add(image);
        myPdfDocument.add(imageQR);
        myPdfDocument.add(imagefoo);


        myPdfDocument.setPageSize(PageSize.A4);
        myPdfDocument.addCreationDate();
        myPdfDocument.addAuthor("Acme Labs Inc");
        myPdfDocument.addCreator("Acme Labs Inc");
        myPdfDocument.addCreationDate();

        Font f = new Font(Font.FontFamily.TIMES_ROMAN, 24.0f, Font.BOLD, BaseColor.BLACK);
        Chunk c = new Chunk("Activation Details", f);
        Paragraph p = new Paragraph(c);
        p.setAlignment(Element.ALIGN_CENTER);
        // spacingBefore adds 50pt above the title within the text flow.
        p.setSpacingBefore(50);
        myPdfDocument.add(p);

        // Cells fill row by row, so each label cell must be followed by its value cell; the pairs
        // below make eight rows, and an unpaired cell would push every later label into the value
        // column.
        PdfPTable table = new PdfPTable(2);
        table.setSpacingBefore(20);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        Font fontHeadind = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.BOLD, BaseColor.BLACK);
        Font fontValue = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f, Font.NORMAL, BaseColor.BLACK);
        Phrase phrase1 = new Phrase("Name",fontHeadind);
        PdfPCell cell1 = new PdfPCell(phrase1);
        cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cell1);

        Phrase phrase2 = new Phrase(Name,fontValue);
        PdfPCell cell = new PdfPCell(phrase2);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cell);

        Phrase EmailHeadine = new Phrase("Email",fontHeadind);
        PdfPCell cellEmailHeadine = new PdfPCell(EmailHeadine);
        cellEmailHeadine.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cellEmailHeadine);

        Phrase Email = new Phrase(EmailId,fontValue);
        PdfPCell cellEmail = new PdfPCell(Email);
        cellEmail.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cellEmail);

        Phrase MobilePhrase = new Phrase("Mobile Number",fontHeadind);
        PdfPCell cellMobilePhrase = new PdfPCell(MobilePhrase);
        cellMobilePhrase.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cellMobilePhrase);

        Phrase MobileValue = new Phrase(MobilleNo,fontValue);
        PdfPCell cellMobileValue = new PdfPCell(MobileValue);
        cellMobileValue.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cellMobileValue);

        Phrase AddressHead = new Phrase("Address",fontHeadind);
        PdfPCell cellAddressHead = new PdfPCell(AddressHead);
        cellAddressHead.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cellAddressHead);

        Phrase AddreValue = new Phrase(Address,fontValue);
        PdfPCell cellAddresValue = new PdfPCell(AddreValue);
        cellAddresValue.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cellAddresValue);


        Phrase PostalCodeHead = new Phrase("Postal Code ",fontHeadind);
        PdfPCell cellPostalCodeHead = new PdfPCell(PostalCodeHead);
        cellPostalCodeHead.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(cellPostalCodeHead);

        Phrase PostalCodeValue = new Phrase(PostalCode,fontValue);
        PdfPCell PostalCodeValuecell = new PdfPCell(PostalCodeValue);
        PostalCodeValuecell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(PostalCodeValuecell);


        Phrase CityHead = new Phrase("City",fontHeadind);
        PdfPCell CityHeadCell = new PdfPCell(CityHead);
        CityHeadCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(CityHeadCell);


        Phrase CityValue = new Phrase(City,fontValue);
        PdfPCell CityValueCell = new PdfPCell(CityValue);
        CityValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(CityValueCell);

        Phrase StateHead = new Phrase("State",fontHeadind);
        PdfPCell StateHeadCell = new PdfPCell(StateHead);
        StateHeadCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(StateHeadCell);

        Phrase StateValue = new Phrase(State,fontValue);
        PdfPCell StateValueCell = new PdfPCell(StateValue);
        StateValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(StateValueCell);

        Phrase CountryHead = new Phrase("Country",fontHeadind);
        PdfPCell CountryHeadCell = new PdfPCell(CountryHead);
        CountryHeadCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(CountryHeadCell);

        Phrase CountryValue = new Phrase(Country,fontValue);
        PdfPCell CountryValueCell = new PdfPCell(CountryValue);
        CountryValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(CountryValueCell);

        Phrase LicenceKeyHeader = new Phrase("Licence Key",fontHeadind);
        PdfPCell LicenceKeyHeaderCell = new PdfPCell(LicenceKeyHeader);
        LicenceKeyHeaderCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(LicenceKeyHeaderCell);

        Phrase LicenceKeyValue = new Phrase(LicenceKey,fontValue);
        PdfPCell LicenceKeyValueCell = new PdfPCell(LicenceKeyValue);
        LicenceKeyValueCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        table.addCell(LicenceKeyValueCell);

        // Blue 18pt bold and normal fonts, used for the activation-code block below.
        Font fontActivationH = new Font(Font.FontFamily.TIMES_ROMAN, 18.0f, Font.BOLD, BaseColor.BLUE);

        Font fontActivationV = new Font(Font.FontFamily.TIMES_ROMAN, 18.0f, Font.NORMAL, BaseColor.BLUE);


        Chunk span1 = new Chunk("Activation Code : ", fontActivationH);

        Chunk span2 = new Chunk("XXXX-XXXX-XXXX-XXXX-XXXX-XXXX-XXXX-XXXX", fontActivationV);

        Phrase paragraph1 = new Phrase();
        paragraph1.add(span1);
        paragraph1.add(span2);

        Paragraph activationParagraph = new Paragraph(paragraph1);
        activationParagraph.setSpacingBefore(20);

        // One column at full width, so the heading cell and the code cell stack as two centered
        // rows.
        PdfPTable KeyBlock = new PdfPTable(1);
        KeyBlock.setSpacingBefore(20);
        KeyBlock.setWidthPercentage(100);
        // keep only the text after the first colon
        String Activation = ActivationCode.substring(ActivationCode.indexOf(":") + 1, ActivationCode.length());
        // For "Code: AB12", indexOf gives 4, so Activation is " AB12" with its leading space. With
        // no colon, indexOf is -1 and the whole string is kept, and a null ActivationCode throws.
        Phrase AcrivationHead = new Phrase("Activation Code",fontActivationH);
        PdfPCell AcrivationCodeCell = new PdfPCell(AcrivationHead);
        AcrivationCodeCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        KeyBlock.addCell(AcrivationCodeCell);

        Phrase AcrivationCodeValue = new Phrase(Activation,fontActivationV);
        PdfPCell AcrivationCodeValueCell = new PdfPCell(AcrivationCodeValue);
        AcrivationCodeValueCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        KeyBlock.addCell(AcrivationCodeValueCell);

        // Both tables are added only here, so the details table always comes before the code
        // block; the file is complete only after close() returns.
        myPdfDocument.add(table);
        myPdfDocument.add(KeyBlock);
        myPdfDocument.close();
        return file;
    }

    /**
     * Overload with no parameters and an empty body; it writes nothing.
     */
    public void createPDF() {

    }
}
