/*
 * Seek bar that registers itself as the framework change listener and relays every callback to the
 * listener the caller set. Around those calls it switches the thumb's drawable level while the
 * user drags: level 1 when a touch starts and level 0 when it ends. If the thumb's drawable for
 * the new level is animatable, it is started.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.seekbar.DecorateSeekBar;

public class PlayProcessBar extends DecorateSeekBar implements SeekBar.OnSeekBarChangeListener{

    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    public PlayProcessBar(Context context) {
        super(context);
    }

    public PlayProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayProcessBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing when there is no thumb drawable.
     */
    public void changeThumbLevel(int level) {
        Drawable drawable = getThumb();

        if(drawable == null) {
            return;
        }

        drawable.setLevel(level);
        // Read after setLevel so it returns the drawable selected for the new level.
        Drawable currentDrawable = drawable.getCurrent();
        if(currentDrawable instanceof Animatable) {
            ((Animatable) currentDrawable).start();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(mOnSeekBarChangeListener!=null) {
            mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The thumb changes before the caller's listener is told, so the listener sees the
        // dragging state already applied.
        changeThumbLevel(1);

        if(mOnSeekBarChangeListener!=null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        changeThumbLevel(0);
        if(mOnSeekBarChangeListener!=null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // This view registers itself through the superclass and only stores the caller's listener,
        // so the thumb switching happens even when the caller passes null.
        super.setOnSeekBarChangeListener(this);
        this.mOnSeekBarChangeListener = l;
    }
}
