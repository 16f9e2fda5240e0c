/*
 * Provides an on-screen digit pad. init inflates the keypad layout into this frame and routes the
 * clicks of its twelve keys to onClick, which acts on each key's string tag. Typed text and
 * deletions go first to an optional OnKeyDownListener and then to the current CodeView target.
 * bind lets several CodeViews share one keyboard, since clicking any bound view makes it the
 * target and shows the keyboard.
 */
package me.bravanex.android.views.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

import me.bravanex.android.views.R;

/**
 * 数字键盘
 */
public class NumberKeyboard extends FrameLayout implements View.OnClickListener {
    /**
     * Receives typed input. Set by bind, and replaced whenever another bound CodeView is clicked.
     */
    private CodeView mCodeView;
    private OnKeyDownListener mOnKeyDownListener;

    public NumberKeyboard(Context context) {
        super(context);
        init(context);
    }

    public NumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumberKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (inflater instanceof LayoutInflater) {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.views_keyboard_number, this, true);
        } else {
            view = inflater.inflate(R.layout.views_keyboard_number, this, true);
        }
        int[] ids = new int[] {
            R.id.keyboard_0, R.id.keyboard_1, R.id.keyboard_2, R.id.keyboard_3, R.id.keyboard_4,
            R.id.keyboard_5, R.id.keyboard_6, R.id.keyboard_7, R.id.keyboard_8, R.id.keyboard_9,
            R.id.keyboard_hide, R.id.keyboard_delete
        };
        // Every listed id must exist in the inflated layout; otherwise findViewById returns null
        // and setting its listener throws.
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    public void bind(final CodeView codeView) {
        this.mCodeView = codeView;
        // Replaces any click listener the CodeView already had. The captured codeView makes this
        // particular view the target when it is clicked.
        codeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NumberKeyboard.class);
                NumberKeyboard.this.mCodeView = codeView;
                show();
                MethodInfo.onClickEventEnd();
            }
        });
    }

    public void setOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        this.mOnKeyDownListener = onKeyDownListener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, NumberKeyboard.class);
        // The tag string decides the key: hide and delete are commands, and any other tag is
        // passed on as the typed text.
        String code = (String) v.getTag();
        if ("hide".equals(code)) {
            // Same effect as hide(). The target and listener stay set, so key presses after the
            // next show still go to the same CodeView.
            setVisibility(GONE);
        } else if ("delete".equals(code)) {
            // 删除
            if (mOnKeyDownListener != null) {
                mOnKeyDownListener.onDelete();
            }
            if (mCodeView != null) {
                mCodeView.delete();
            }
        } else {
            // 输入
            if (mOnKeyDownListener != null) {
                mOnKeyDownListener.onInput(code);
            }
            if (mCodeView != null) {
                mCodeView.append(code);
            }
        }
        MethodInfo.onClickEventEnd();
    }

    public interface OnKeyDownListener {
        void onDelete();

        void onInput(String code);
    }
}
