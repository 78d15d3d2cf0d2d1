/*
 * Stand-in for com.blackcat:currencyedittext (CurrencyEditText), which no registry serves.
 * Only what the app calls: the digits typed are the value in cents (getRawValue), and
 * formatCurrency writes such a raw value as money in the locale set with setLocale.
 */
package com.blackcat.currencyedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyEditText extends EditText {

    private Locale locale = Locale.getDefault();

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public long getRawValue() {
        String digits = getText().toString().replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public String formatCurrency(String rawValue) {
        return NumberFormat.getCurrencyInstance(locale).format(Long.parseLong(rawValue) / 100.0);
    }
}
