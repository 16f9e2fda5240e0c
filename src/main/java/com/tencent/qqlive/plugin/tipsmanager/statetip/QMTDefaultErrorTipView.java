/*
 * Default error panel. It inflates the error layout with a title, a reason and two buttons, and
 * starts hidden and clickable. bind first detaches the previously bound QMTErrorTipInfo. It then
 * attaches each of that info's view infos to the matching TextView, so the info object drives text
 * and visibility. Last, it spaces the two buttons and picks a background. The info holds these
 * views only through weak references, and unbind clears them so later edits to an old info stop
 * reaching this panel.
 */
package com.tencent.qqlive.plugin.tipsmanager.statetip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.plugin.tipsmanager.R;

import app.capability.DimenConverter;

public class QMTDefaultErrorTipView extends ConstraintLayout{
    private TextView mErrorTitle;
    private TextView mErrorReason;
    private TextView mErrorButton;
    private TextView mRetryButton;

    /**
     * Gap placed at the end of the error button when both buttons show: 15 dp, converted to pixels
     * once at construction.
     */
    private final int mButtonInterval;
    private QMTErrorTipInfo mBindedErrorInfo;

    public QMTDefaultErrorTipView(Context context) {
        super(context);
        mButtonInterval = DimenConverter.dpToPx(context, 15);
        init();
    }

    private void init(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root;
        if (!(inflater instanceof LayoutInflater)) {
            root = inflater.inflate(R.layout.tipsmanager_error, this);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, R.layout.tipsmanager_error, this);
        }
        mErrorTitle = root.findViewById(R.id.tipsmanager_tips_error);
        mErrorReason = root.findViewById(R.id.tipsmanager_error_reason);
        mErrorButton = root.findViewById(R.id.tipsmanager_tips_error_button);
        mRetryButton = root.findViewById(R.id.tipsmanager_tips_error_retry_button);
        // Being clickable makes the panel consume touches instead of letting them reach views
        // beneath it. It stays hidden until a caller shows it.
        setClickable(true);
        setVisibility(GONE);
    }


    public void bind(QMTErrorTipInfo errorInfo){
        unbind();
        bindData(errorInfo);
        // bindData has just set each button's visibility from the new info, so this check sees the
        // new state. The left (error) button gets the end margin only when both buttons are
        // visible. Otherwise its margin is reset to 0, so a lone button is not offset by a gap
        // left from an earlier bind.
        ConstraintLayout.LayoutParams retryButtonLayoutParam = (ConstraintLayout.LayoutParams) mErrorButton.getLayoutParams();
        if(mErrorButton.getVisibility() == VISIBLE && mRetryButton.getVisibility() == VISIBLE){
            retryButtonLayoutParam.setMarginEnd(mButtonInterval);
        }else{
            retryButtonLayoutParam.setMarginEnd(0);
        }

        // A null panel background falls back to the default black rectangle resource, so a
        // background from a previous info is never carried over.
        Drawable panelBg = errorInfo.errorPanelBg;
        if(panelBg != null){
            setBackground(panelBg);
        }
        else{
            setBackgroundResource(R.drawable.rectangle_black_bg);
        }
    }

    void bindData(QMTErrorTipInfo errorTipInfo){
        mBindedErrorInfo = errorTipInfo;
        bindViewToInfo(mBindedErrorInfo.title, mErrorTitle);
        bindViewToInfo(mBindedErrorInfo.reason, mErrorReason);
        bindViewToInfo(mBindedErrorInfo.errorButton, mErrorButton);
        bindViewToInfo(mBindedErrorInfo.retryButton, mRetryButton);
    }

    /**
     * If the info has no entry for a slot, the view is hidden. Otherwise the info takes the view
     * and applies its own stored state to it. A null view just detaches it.
     */
    void bindViewToInfo(QMTErrorTipInfo.BaseViewInfo<TextView> textBaseViewInfo, TextView view){
        if(textBaseViewInfo == null){
            if(view != null){
                view.setVisibility(GONE);
            }
        }
        else{
            textBaseViewInfo.attachView(view);
        }
    }

    /**
     * Attaches null to each part of the last bound info, so setters called on that info afterwards
     * no longer change this panel's views. mBindedErrorInfo itself stays set until bindData
     * replaces it.
     */
    void unbind(){
        if(mBindedErrorInfo != null){
            bindViewToInfo(mBindedErrorInfo.title, null);
            bindViewToInfo(mBindedErrorInfo.reason, null);
            bindViewToInfo(mBindedErrorInfo.errorButton, null);
            bindViewToInfo(mBindedErrorInfo.retryButton, null);
        }
    }
}
