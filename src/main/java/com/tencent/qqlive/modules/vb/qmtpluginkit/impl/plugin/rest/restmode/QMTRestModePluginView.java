/*
 * Shows the rest-mode choice panel as a floating view with four text options: close, end of
 * playback, 30 and 60. A dot moves under the chosen option, and a timed option that is chosen
 * shows its countdown. At bind time the view takes the view model's state supplier and click
 * listener and observes its change field. That field, every count-down timer tick and becoming
 * visible all call refreshSelection, which pushes the current choice to every option holder.
 * Tapping an option forwards its icon index to the listener and hides the panel. onUnbindViewModel
 * must follow a bind so the observer is removed again.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.OnRestViewClickListener;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.R;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.RestModeStateSupplier;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeChangeMonitor;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeChoiceHelper;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeCountDownTimer;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.ArrayList;

import app.capability.AppContext;
import app.capability.ColorParser;

/**
 * 防沉迷休息模式选单view
 */
public class QMTRestModePluginView extends VMTBaseView<QMTRestModePluginViewModel> implements RestModeCountDownTimer.OnCountDownTimeListener {
    protected QMTRestModePluginViewModel mRestModePluginViewModel;
    protected ArrayList<RestSelectionHolder> mSelectionHolderList = new ArrayList<>();
    protected OnRestViewClickListener mClickListener;
    protected View mRootView;
    protected View mSelectedPointView;

    protected RestModeStateSupplier mStateSupplier;
    /**
     * Kept in a final field so that observeForever and removeObserver get the same instance, which
     * lets the unbind step actually detach it.
     */
    protected final Observer<Boolean> mRestModeChangeObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            refreshSelection();
        }
    };

    @Override
    protected void onBindViewModel(QMTRestModePluginViewModel viewModel) {
        if (viewModel != null) {
            mRestModePluginViewModel = viewModel;
            mStateSupplier = viewModel.getStateSupplier();
            mClickListener = viewModel.getRestViewClickListener();
            // Registered without a lifecycle owner, so it keeps calling refreshSelection until
            // onUnbindViewModel removes it.
            viewModel.restModeChangeField.observeForever(mRestModeChangeObserver);
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // An existing view is returned early, so the timer registration and the holder list below
        // run only on first creation; running them again would add duplicate holders to
        // mSelectionHolderList.
        View contentView = getView();
        mRootView = contentView;
        if (contentView != null) {
            return contentView;
        }
        RestModeCountDownTimer.registerOnCountDownTimeListener(this);
        int layoutId = R.layout.qmt_plugin_restmode;
        if (!(inflater instanceof LayoutInflater)) {
            mRootView = inflater.inflate(layoutId, parent, false);
        } else {
            mRootView = XMLParseInstrumentation.inflate((LayoutInflater) inflater, layoutId, parent, false);
        }
        // Tapping the panel background hides it; hiding does not trigger a refresh.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, QMTRestModePluginView.class);
                setVisibility(View.GONE);
                MethodInfo.onClickEventEnd();
            }
        });
        mSelectedPointView = mRootView.findViewById(R.id.rest_selected_point);
        // Close and end pass a null default text, so they keep their layout label; the 30 and 60
        // options pass a string that restores their label after a countdown replaced it.
        mSelectionHolderList.add(new RestSelectionHolder(mRootView, R.id.rest_close,
            RestModeChoiceHelper.ICON_REST_CLOSE, null));
        mSelectionHolderList.add(new RestSelectionHolder(mRootView, R.id.rest_end, RestModeChoiceHelper.ICON_REST_ON_PLAY_COMPLETED,
            null));
        mSelectionHolderList.add(new RestSelectionHolder(mRootView, R.id.rest_30, RestModeChoiceHelper.ICON_REST_EXACTLY_30,
            AndroidUtils.getString2(R.string.rest_on_30)));
        mSelectionHolderList.add(new RestSelectionHolder(mRootView, R.id.rest_60, RestModeChoiceHelper.ICON_REST_EXACTLY_60,
            AndroidUtils.getString2(R.string.rest_on_60)));

        return mRootView;
    }

    @Override
    protected void onUnbindViewModel() {
        if (mRestModePluginViewModel != null) {
            mRestModePluginViewModel.restModeChangeField.removeObserver(mRestModeChangeObserver);
        }
        // After this, a click does nothing because mClickListener is null, and a refresh disables
        // every option because mStateSupplier is null.
        mRestModePluginViewModel = null;
        mStateSupplier = null;
        mClickListener = null;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Refreshes only when shown, so changes made while the panel was hidden appear on
        // reopening.
        if (visibility == View.VISIBLE) {
            refreshSelection();
        }
    }

    @Override
    public void onTime(int time) {
        refreshSelection();
    }

    protected void setEnable(boolean enable) {
        for (RestSelectionHolder holder : mSelectionHolderList) {
            holder.setEnable(enable);
        }
    }

    /**
     * Every holder compares iconIndex with its own index; a matching holder highlights itself and
     * any other reverts to default colour and text.
     */
    protected void refreshSelection(int iconIndex, int restTime) {
        for (RestSelectionHolder holder : mSelectionHolderList) {
            holder.setSelection(iconIndex, restTime);
        }
    }

    protected void changeSelection(int iconIndex) {
        // With no listener the tap is ignored and the panel stays open.
        if (mClickListener != null) {
            mClickListener.onRestSelectionClick(iconIndex);
            setVisibility(View.GONE);
        }
    }

    public void refreshSelection() {
        // The icon index comes from the mode and the timer's original duration, while the
        // remaining duration is passed separately and used only for countdown text.
        int iconIndex = RestModeChoiceHelper.mapRestModeToIconIndex(RestModeChangeMonitor.getCurrentMode(), RestModeCountDownTimer.getOriginalDuration());
        refreshSelection(iconIndex, RestModeCountDownTimer.getRestDuration());
        // 设置启用状态
        setEnable(mStateSupplier != null && mStateSupplier.isEnable());
    }

    // ================================ RestSelectionHolder ================================= //
    public class RestSelectionHolder implements View.OnClickListener {
        private final static String TAG = "RestSelectionHolder";
        private TextView mTextView;
        /**
         * Icon index this option stands for; it is compared in setSelection and sent on click.
         */
        private int mIndex;
        /**
         * View id of this option, used as the anchor when the selection dot is constrained under
         * it.
         */
        private int mTextId;
        /**
         * Label restored when another option is chosen; null for options that never change their
         * text.
         */
        private String mDefaultText;

        public RestSelectionHolder(View rootView, int resId, int iconIndex, String defaultText) {
            mTextId = resId;
            mTextView = rootView.findViewById(resId);
            mIndex = iconIndex;
            mDefaultText = defaultText;
            mTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, QMTRestModePluginView.class);
            VMTPlayerLogger.i(TAG, "onClick: mIndex = " + mIndex);
            changeSelection(mIndex);
            MethodInfo.onClickEventEnd();
        }

        public void setEnable(boolean enable) {
            mTextView.setEnabled(enable);
        }

        public void setSelection(int iconIndex, int restTime) {
            boolean isSelected = iconIndex == mIndex;
            if (isSelected) {
                mTextView.setTextColor(ColorParser.getColor(R.color.cb1, AppContext.getApplication()));
                // The cast requires the dot's parent to be a ConstraintLayout; the params are
                // changed and set back so the dot is laid out under this option's left, right and
                // bottom edges.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSelectedPointView.getLayoutParams();
                layoutParams.leftToLeft = mTextId;
                layoutParams.rightToRight = mTextId;
                layoutParams.bottomToBottom = mTextId;
                mSelectedPointView.setLayoutParams(layoutParams);

                if (iconIndex == RestModeChoiceHelper.ICON_REST_EXACTLY_30 || iconIndex == RestModeChoiceHelper.ICON_REST_EXACTLY_60) {
                    // 已选中 倒计时
                    mTextView.setText(RestModeCountDownTimer.formatDurationTime(restTime));
                }
            } else {
                // 已选其他模式，展示默认文案
                mTextView.setTextColor(ColorParser.getColor(R.color.c5, AppContext.getApplication()));
                // An empty or null default leaves the current text untouched, which is how close
                // and end keep their layout labels.
                if (!AndroidUtils.isEmpty(mDefaultText)) {
                    mTextView.setText(mDefaultText);
                }
            }
        }
    }
}
