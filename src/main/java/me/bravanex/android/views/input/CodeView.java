/*
 * Keeps the typed code in a buffer and mirrors it into the text after each change. The buffer
 * changes only through append and delete.
 */
package me.bravanex.android.views.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a verification code as it is typed on a NumberKeyboard, up to six digits.
 */
public class CodeView extends AppCompatTextView {
    private static final int MAX_LENGTH = 6;
    private final StringBuilder mCode = new StringBuilder();

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
    }

    public void append(String code) {
        // A chunk that would pass six characters is dropped whole. For example, with 5 digits
        // entered, "12" is refused rather than cut.
        if (code != null && mCode.length() + code.length() <= MAX_LENGTH) {
            mCode.append(code);
            setText(mCode);
        }
    }

    public void delete() {
        if (mCode.length() > 0) {
            // Calling delete on an empty code does nothing.
            mCode.deleteCharAt(mCode.length() - 1);
            setText(mCode);
        }
    }

    public String getCode() {
        return mCode.toString();
    }
}
