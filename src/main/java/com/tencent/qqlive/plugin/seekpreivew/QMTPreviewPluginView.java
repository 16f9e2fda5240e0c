/*
 * Renders the seek preview view model: it inflates a layout with an image, a time text and a mini
 * progress bar, then on bind adds one observer per observable field so each change is pushed into
 * its widget. Null values reset the widgets to time 0, no image and zero progress, while a null
 * visibility leaves the widget as it is. The observers are kept in fields and cleared on unbind.
 */
package com.tencent.qqlive.plugin.seekpreivew;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.ProcessInfo;
import com.tencent.qqlive.plugin.seekpreivew.view.MiniProcessBar;
import com.tencent.qqlive.plugin.seekpreivew.view.PreviewInfo;
import com.tencent.qqlive.plugin.seekpreivew.view.PreviewView;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.duration.durationview.DurationTextView;

public class QMTPreviewPluginView extends VMTBaseView<QMTPreviewPluginViewModel> {

    private PreviewView mPreviewImage; // 预览图
	private DurationTextView mPreviewDuration; // 预览时间文本
    private MiniProcessBar mPreviewProgress; // 预览进度条

    // 预览时间观察者
    private OnDataChangedObserver<Long> mDurationObserver;
    // 预览图显示隐藏观察者
    private OnDataChangedObserver<Integer> mPreviewImageVisibilityObserver;
    // 预览图片观察者
    private OnDataChangedObserver<PreviewInfo> mPreviewInfoObserver;
    // 进度条显示隐藏观察者
    private OnDataChangedObserver<Integer> mProgressBarVisibilityObserver;
    // 进度观察者
    private OnDataChangedObserver<ProcessInfo> mProcessInfoObserver;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // 加载 layout 资源
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.qmt_plugin_preview, container, false);
        // 预览图
        mPreviewImage = view.findViewById(R.id.plugin_preview_image);
        // 预览时间
        mPreviewDuration = view.findViewById(R.id.plugin_preview_time);
        // 进度条
        mPreviewProgress = view.findViewById(R.id.plugin_preview_progress);
        return view;
    }

    @Override
    protected void onUnbindViewModel() {
        // Drops the references to the observers made in onBindViewModel.
        mDurationObserver = null;
        mPreviewImageVisibilityObserver = null;
        mPreviewInfoObserver = null;
        mProgressBarVisibilityObserver = null;
        mProcessInfoObserver = null;
    }

    @Override
    protected void onBindViewModel(QMTPreviewPluginViewModel previewPluginViewModel) {
        // 设置时间数据观察者,时间变化的时候设置到 TextView 的 time 上
        mDurationObserver = (oldValue, newValue) -> mPreviewDuration.setTime(newValue == null ? 0 : newValue);
        previewPluginViewModel.durationField.addObserver(mDurationObserver);
        // 设置 预览图显示隐藏 观察者,状态改变的时候设置预览图是否显示
        mPreviewImageVisibilityObserver = (oldValue, newValue) -> {
            // A null visibility keeps the widget's current visibility.
            if(newValue != null) {
                mPreviewImage.setVisibility(newValue);
            }
        };
        previewPluginViewModel.previewImageVisibilityField.addObserver(mPreviewImageVisibilityObserver);
        // 设置 预览图 观察者,预览图数据改变的时候设置预览图片
        mPreviewInfoObserver = (oldValue, newValue) -> {
            if(newValue == null) {
                // A null PreviewInfo clears the image through show(null, null).
                mPreviewImage.show(null, null);
            } else {
                mPreviewImage.show(newValue.bitmap, newValue.cellRect);
            }
        };
        previewPluginViewModel.previewImageField.addObserver(mPreviewInfoObserver);
        // 设置进度条显示隐藏观察者,状态改变的时候设置进度条是否显示
        mProgressBarVisibilityObserver = (oldValue, newValue) -> {
            if(newValue != null) {
                mPreviewProgress.setVisibility(newValue);
            }
        };
        previewPluginViewModel.processVisibilityField.addObserver(mProgressBarVisibilityObserver);
        // 设置进度观察者,进度数据改变的时候设置进度信息
        mProcessInfoObserver = new OnDataChangedObserver<ProcessInfo>() {
            // Turns a 0 to 1 fraction into bar units clamped to 0..max; with max 1000, 0.2504
            // gives 250, 1.2 gives 1200 clamped to 1000, and a negative fraction gives 0.
            private int getProgress(SeekBar seekBar, float process) {
                int progress = Math.round(process * seekBar.getMax());
                progress = Math.max(0, Math.min(seekBar.getMax(), progress));
                return progress;
            }

            @Override
            public void onDataChanged(ProcessInfo oldValue, ProcessInfo newValue) {
                // A null value resets both play and buffer progress to 0.
                if(newValue == null) {
                    mPreviewProgress.setProgress(0);
                    mPreviewProgress.setSecondaryProgress(0);
                } else {
                    mPreviewProgress.setProgress(getProgress(mPreviewProgress, newValue.mPlayProcess));
                    // The view model always passes 0 for the buffer fraction, so secondary
                    // progress stays 0 in this flow.
                    mPreviewProgress.setSecondaryProgress(getProgress(mPreviewProgress, newValue.mBufferProcess));
                }
            }
        };
        previewPluginViewModel.processInfoField.addObserver(mProcessInfoObserver);
    }
}
