/*
 * Static UI helpers: hiding the soft keyboard, formatting money, dates and times in the Brazilian
 * locale, and converting dp to pixels.
 */
package br.com.vallavan.restaurants_android.support;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    private static final Locale BRAZIL = new Locale("pt", "BR");

    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getMoneyText(double value) {
        // Uses Brazilian grouping and decimal marks: 1234.5 becomes "R$ 1.234,50".
        return String.format(BRAZIL, "R$ %,.2f", value);
    }

    public static String getDateFromTimestamp(long timestamp) {
        // Timestamps are in seconds, so they are multiplied by 1000 for Date; the device time zone
        // applies.
        return new SimpleDateFormat("dd/MM/yyyy", BRAZIL).format(new Date(timestamp * 1000));
    }

    public static String getTimeFromTimestamp(long timestamp) {
        return new SimpleDateFormat("HH:mm", BRAZIL).format(new Date(timestamp * 1000));
    }

    /**
     * Keeps only the time of a "yyyy-MM-dd HH:mm:ss" string, so a value at 14:30:00 gives "14:30";
     * input that fails to parse is returned unchanged.
     */
    public static String getWithdrawTime(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", BRAZIL).parse(dateTime);
            return new SimpleDateFormat("HH:mm", BRAZIL).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    public static int convertDpToPixel(Context context, float dp) {
        // Rounded to the nearest pixel: 8 dp on a screen of density 2.0 gives 16.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
