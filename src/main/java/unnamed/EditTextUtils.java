package unnamed;

import android.widget.EditText;

/**
 * Cursor placement after text is set from code.
 */
public final class EditTextUtils {
    private EditTextUtils() {
    }

    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /** A null selection leaves the cursor where it is; a stale one is kept inside the text. */
    public static void setSelection(EditText editText, Integer selection) {
        if (selection != null) {
            // The selection is clamped into the text: on 5 characters, 12 gives 5 and -3 gives 0.
            editText.setSelection(Math.max(0, Math.min(selection, editText.getText().length())));
        }
    }
}
