/*
 * Whitespace-aware emptiness checks and trimmed text from an EditText.
 */
package cn.ixrevel.libmentality.util;

import android.text.TextUtils;
import android.widget.EditText;

public class StringHelper {

    /**
     * Unlike TextUtils.isEmpty, a string of only spaces counts as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static String getEditTextContent(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static boolean isEditTextEmpty(EditText editText) {
        return TextUtils.isEmpty(getEditTextContent(editText));
    }
}
