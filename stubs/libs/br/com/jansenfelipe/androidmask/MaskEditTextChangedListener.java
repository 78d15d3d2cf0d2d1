/*
 * Stand-in for br.com.jansenfelipe:androidmask (MaskEditTextChangedListener), which no registry serves.
 * Only what the app calls: a TextWatcher that formats the field's digits into a mask such as
 * "###.###.###-##" ('#' takes a digit, any other character is written as it stands).
 */
package br.com.jansenfelipe.androidmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaskEditTextChangedListener implements TextWatcher {

    private final String mask;
    private final EditText editText;
    private boolean updating;

    public MaskEditTextChangedListener(String mask, EditText editText) {
        this.mask = mask;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder masked = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            char c = mask.charAt(i);
            masked.append(c == '#' ? digits.charAt(next++) : c);
        }
        if (!masked.toString().equals(s.toString())) {
            updating = true;
            editText.setText(masked);
            editText.setSelection(masked.length());
            updating = false;
        }
    }
}
