/*
 * Formats an EditText's contents as a Brazilian phone number while the user types, stripping
 * non-digits and adding area-code parentheses and a dash. beforeTextChanged records the old text
 * and edit position, and afterTextChanged rewrites the Editable through formatBrNumber, then
 * places the cursor at the same spot relative to the digits. A reentry flag keeps the watcher from
 * reformatting its own edits.
 */
package br.com.vallavan.restaurants_android.support;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class BrPhoneNumberFormatter implements TextWatcher {

    /**
     * Ten digits get the four-digit middle segment and eleven get the five-digit one; longer input
     * is cut to eleven.
     */
    private static final int MAX_LENGTH = 11;
    private boolean clearFlag;
    private WeakReference<EditText> mWeakEditText;
    private String mLastBeforeText;
    private int mLastStartLocation;
    /**
     * Set while afterTextChanged rewrites the Editable, since those edits fire this watcher again.
     */
    private boolean mFormatting;

    //Constructor
    public BrPhoneNumberFormatter(WeakReference<EditText> weakEditText) {
        mWeakEditText = weakEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (after == 0 && s.toString().equals("(")) {
            clearFlag = true;
        }
        mLastStartLocation = start;
        mLastBeforeText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!mFormatting) {
            mFormatting = true;

            // Copied into locals before formatBrNumber runs, because its delete, clear and append
            // calls fire beforeTextChanged again and overwrite these fields.
            int curPos = mLastStartLocation;
            String beforeValue = mLastBeforeText;
            String currentValue = s.toString();
            String formattedValue = formatBrNumber(s);
            if (currentValue.length() > beforeValue.length()) {
                // On insertion, the cursor keeps its distance from the end: typing at position 9
                // of "(12) 3456" formats to "(12) 3456-7", giving 11 - (9 - 9) = 11.
                int setCusorPos = formattedValue.length()
                        - (beforeValue.length() - curPos);
                if (setCusorPos < 0)
                    setCusorPos = 0;

                mWeakEditText.get().setSelection(setCusorPos);
            } else {
                int setCusorPos = formattedValue.length()
                        - (currentValue.length() - curPos);
                // After a deletion, steps back over a separator just left of the cursor so it
                // rests after a digit.
                if (setCusorPos > 0&& !Character.isDigit(formattedValue.charAt(setCusorPos - 1))) {
                    setCusorPos--;
                }
                if (setCusorPos < 0) {
                    setCusorPos = 0;
                }
                mWeakEditText.get().setSelection(setCusorPos);
            }
            mFormatting = false;
        }
    }

    private String formatBrNumber(Editable editable) {
        String result;
        StringBuilder formatted = new StringBuilder();
        int index = 0;
        int i = 0;
        while (i < editable.length()) {
            if (!Character.isDigit(editable.charAt(i))) {
                editable.delete(i, i + 1);
            } else {
                i++;
            }
        }
        // Now only numerics are remaining on the string
        // Get only first 11 digits

        result = editable.toString();
        int len = result.length();
        if (len > MAX_LENGTH) {
            result = result.substring(0, MAX_LENGTH);
            len = MAX_LENGTH;
        }
        // For example, "1234567890" becomes "(12) 3456-7890", while "12345678901" becomes "(12)
        // 34567-8901".
        boolean cellPhoneFormat = len == MAX_LENGTH;
        int sizeOfSegment = cellPhoneFormat ? 5 : 4;

        // Check for invalid lengths
        if (len == 0 || ((len > MAX_LENGTH) && !(result.startsWith("("))) || len > 12) {
            editable.clear();
            editable.append(result);
            return result;

        }

        if (result.equals("(") && clearFlag) {
            editable.clear();
            clearFlag = false;
            return "";
        }

        // One or two digits stay bare; the parentheses appear from the third digit on.
        if (len > 2) {
            formatted.append("(" + result.substring(0, 2) + ") ");
            index = 2;
        }

        // The dash appears only when more than one segment of digits follows the area code, so
        // "123456" stays "(12) 3456".
        if (len-index > sizeOfSegment) {
            formatted.append(result.substring(index, index+sizeOfSegment)+"-");
            index+=sizeOfSegment;
        }

        if (len > index) {
            formatted.append(result.substring(index));
        }

        editable.clear();
        editable.append(formatted.toString());
        result = formatted.toString();

        return result;
    }
}
