/*
 * Lock icon component view. It inflates the icon layout once, routes clicks on its root to the
 * view model's lock click listener, and plays an unlock frame animation when the view model's lock
 * state field turns false. Each bind installs a fresh state observer and click listener. Unbinding
 * removes that observer from the model stored by the last non-null bind and clears the click
 * listener.
 */
package com.tencent.qqlive.plugin.lockscreen.component.lock;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.lockscreen.R;

public class QMTLockScreenComponentView extends VMTBaseView<QMTLockIconComponentVM> {
    protected ImageView mLock;
    private QMTLockIconComponentVM mLockIconComponentVM;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        if (getView() != null) {
            return getView();
        }
        View view = inflater.inflate(R.layout.qmt_component_lock_icon, parent, false);
        mLock = view.findViewById(R.id.qmt_lock_icon);
        // If this starting drawable is not an AnimationDrawable, the first unlock replaces it
        // through setImageResource before animating.
        mLock.setImageResource(R.drawable.unlock_15);
        return view;
    }

    @Override
    protected void onUnbindViewModel() {
        if (mLockIconComponentVM != null) {
            mLockIconComponentVM.mLockStateField.removeObserver(mLockStateObserver);
        }

        setLockClickListener(null);
    }

    private void setLockClickListener(View.OnClickListener listener) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    @Override
    protected void onBindViewModel(QMTLockIconComponentVM viewModel) {
        if (viewModel == null) {
            return;
        }
        setLockClickListener(viewModel.getLockClickListener());
        // A new observer is built for each bind so it captures this model's state at bind time. It
        // is kept in mLockStateObserver so unbind can remove exactly this instance.
        mLockStateObserver = new OnDataChangedObserver<Boolean>() {
            // Skips the first notification that only repeats the state present at bind time.
            Boolean originalValue = viewModel.mLockStateField.get();

            @Override
            public void onDataChanged(Boolean oldValue, Boolean newValue) {
                // Example: the state is false at bind and the first notification delivers false,
                // so it is skipped and originalValue is cleared; a later change from true to false
                // then animates.
                if (originalValue == newValue) {
                    originalValue = null;
                    return;
                }
                // startUnLockAnimation returns early for true and for null, so only a change to
                // unlocked plays the animation.
                startUnLockAnimation(newValue);
            }
        };
        viewModel.mLockStateField.addObserver(mLockStateObserver);
        mLockIconComponentVM = viewModel;
    }

    /**
     * The cast in startUnLockAnimation depends on this drawable being an AnimationDrawable.
     */
    protected void setImageResource() {
        if (mLock == null) {
            return;
        }
        mLock.setImageResource(R.drawable.qmt_player_surface_unlock);
    }

    private void startUnLockAnimation(Boolean lock) {
        if (lock == null || lock) {
            return;
        }

        if (mLock == null) {
            return;
        }
        mLock.setVisibility(View.VISIBLE);

        if (!(mLock.getDrawable() instanceof AnimationDrawable)) {
            setImageResource();
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) mLock.getDrawable();
        // AnimationDrawable.start does nothing while the animation is running, so stopping it
        // first makes a repeated unlock replay from the first frame.
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        animationDrawable.start();
    }

    private OnDataChangedObserver<Boolean> mLockStateObserver;

}
