/*
 * Static helpers that check network connectivity and convert date ranges between "MM/dd/yyyy" and
 * "dd MMM yyyy". changeDateFormat and changeDateFormatRevert split a range in two and pass each
 * end to TimeStampConverter or TimeStampConverterRevert, which return "UNKNOWN" for any side that
 * fails to parse.
 */
package com.syvinia.tpn.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    Context context;

    public CommonUtils(Context context) {
        this.context = context;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that case into false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnected();
        return isConnected;
    }


    public static String TimeStampConverter(String inputDateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        // MMM prints the month abbreviation of the default locale, so the output text and what the
        // revert parser accepts both depend on that locale.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date date = inputFormat.parse(inputDateString);
            String formattedDate = outputFormat.format(date);
            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return "UNKNOWN";
        }
    }


    public static String changeDateFormat(String TimeStamp) {
        // split takes a regex and cuts at every "to", so the input needs at least one, or reading
        // forString[1] throws; any text after a second "to" is ignored.
        String[] forString = TimeStamp.split("to");
        String StartDate = forString[0];
        String EndDate = forString[1];
        return TimeStampConverter(StartDate.trim()) + " - " + TimeStampConverter(EndDate.trim());
    }


    public static String changeDateFormatRevert(String TimeStamp) {
        // Splits on "-", which matches the " - " joiner that changeDateFormat writes; a hyphen
        // inside either date would add extra parts.
        String[] forString = TimeStamp.split("-");
        String StartDate = forString[0];
        String EndDate = forString[1];
        return TimeStampConverterRevert(StartDate.trim()) + " to " + TimeStampConverterRevert(EndDate.trim());
    }


    public static String TimeStampConverterRevert(String inputDateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date date = outputFormat.parse(inputDateString);
            String formattedDate = inputFormat.format(date);
            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return "UNKNOWN";
        }
    }
}
