/*
 * Lock-icon view for the lock-screen component. It inflates a layout holding an image view and,
 * while bound to its view model, hands the model's click listener to the root view and observes
 * two model fields. When the lock-state field changes to true, the icon is shown and its frame
 * animation replays. When the horizontal-padding field changes, the root view's left padding is
 * set to match. Binding adds both observers and stores the model; unbinding removes the observers
 * from that stored model and clears the click listener, so each unbind must follow the bind it
 * undoes.
 */
package com.tencent.qqlive.plugin.lockscreen.component.unlock;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.lockscreen.R;

public class QMTUnLockIconComponentView extends VMTBaseView<QMTUnLockIconComponentVM> {

    /**
     * Stored at the end of a successful bind so unbind removes observers from the same instance
     * they were added to.
     */
    private QMTUnLockIconComponentVM mUnLockIconComponentVM;
    protected ImageView mLock;
    /**
     * Recreated as a new method reference on every bind; keeping it in a field lets removeObserver
     * receive the exact object that was added.
     */
    private OnDataChangedObserver<Boolean> mLockStateObserver;
    /**
     * Built once per view, so every bind and unbind adds and removes this same instance.
     */
    private final OnDataChangedObserver<Integer> mPaddingHorizonObserver = (before, current) -> supportNotchDisplay(before,
            current);

    /**
     * Does nothing before the view exists; passing null clears any listener already set.
     */
    private void setUnLockClickListener(View.OnClickListener clickListener) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setOnClickListener(clickListener);
    }

    private void startLockAnimation(Boolean before, Boolean current) {
        // Only a change to true reacts; false or null leaves visibility and animation untouched,
        // so this method never hides the icon.
        if (current == null || !current) {
            return;
        }
        if (mLock == null) {
            return;
        }
        mLock.setVisibility(View.VISIBLE);
        Drawable mDrawable = mLock.getDrawable();
        if (!(mDrawable instanceof AnimationDrawable)) {
            return;
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) mDrawable;
        // Stopping first makes start replay from the first frame, because start on an already
        // running AnimationDrawable has no effect.
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable.start();
    }

    private void supportNotchDisplay(Integer before, Integer current) {

        View view = getView();
        if (view == null) {
            return;
        }
        // A null padding counts as 0, so a view with left padding 24 gets reset to 0.
        if (current == null) {
            current = 0;
        }
        // 适配刘海屏下面的布局
        if (view.getPaddingLeft() != current) {
            // Only the left padding changes, while top, right and bottom keep their values; the
            // check above skips the call when the value already matches.
            view.setPadding(current, view.getPaddingTop(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Returns the view already created, so repeated calls give one instance and never inflate
        // twice.
        if (getView() != null) {
            return getView();
        }
        View view;
        int layout = R.layout.qmt_component_lock_icon;
        // 非空的 inflater 经由 XMLParseInstrumentation 加载布局
        if (!(layoutInflater instanceof LayoutInflater)) {
            view = layoutInflater.inflate(layout, viewGroup, false);
        } else {
            view = XMLParseInstrumentation.inflate(layoutInflater, layout, viewGroup,
                    false);
        }

        // The result is used without a null check, so the layout must contain this id; the
        // drawable set below is the one startLockAnimation checks for an AnimationDrawable.
        mLock = view.findViewById(R.id.qmt_lock_icon);
        mLock.setImageResource(R.drawable.qmt_player_surface_lock);
        return view;
    }

    @Override
    protected void onUnbindViewModel() {
        if (mUnLockIconComponentVM != null) {
            mUnLockIconComponentVM.mLockStateField.removeObserver(mLockStateObserver);
            mUnLockIconComponentVM.mPaddingHorizontalField.removeObserver(mPaddingHorizonObserver);
        }
        setUnLockClickListener(null);
    }

    @Override
    protected void onBindViewModel(QMTUnLockIconComponentVM qmtUnLockIconComponentVM) {
        // With a null model nothing is bound and the previously stored model stays as it was.
        if (qmtUnLockIconComponentVM == null) {
            return;
        }
        setUnLockClickListener(qmtUnLockIconComponentVM.getUnLockClickListener());
        mLockStateObserver = this::startLockAnimation;
        qmtUnLockIconComponentVM.mLockStateField.addObserver(mLockStateObserver);
        qmtUnLockIconComponentVM.mPaddingHorizontalField.addObserver(mPaddingHorizonObserver);
        mUnLockIconComponentVM = qmtUnLockIconComponentVM;
    }
}
