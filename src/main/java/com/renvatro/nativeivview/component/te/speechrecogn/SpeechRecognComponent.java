/*
 * Implements a press-and-hold voice input event. The view reports touch start, release and cancel,
 * which start, end or cancel a microphone recording through the shared AudioRecordManager. A
 * finished recording of at least one second is uploaded through HttpClient for speech recognition.
 * The returned text is shown in the textarea option and matched against the component's keywords
 * to set an event result. That result decides which success or failure image and sound appear and
 * which video or link action runs. perssion_pass and satrtRecordTime carry state from a start call
 * to the matching end call, so the end handler relies on a prior start.
 */
package com.renvatro.nativeivview.component.te.speechrecogn;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.renvatro.comment.model.EventActionInfoCallback;
import com.renvatro.nativeivview.audioplayer.AudioRecordManager;
import com.renvatro.nativeivview.audioplayer.SoundManager;
import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.te.TEComponent;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.net.HttpClient;
import com.renvatro.nativeivview.net.callback.SpeechRecognitionCallback;
import com.renvatro.nativeivview.utils.LogUtils;
import com.renvatro.nativeivview.utils.NativeViewUtils;

import java.io.File;
import java.util.List;

public class SpeechRecognComponent extends TEComponent {

    /**
     * Shared recorder obtained in init(); the start, end and cancel handlers all use it, so init()
     * must run before any touch arrives.
     */
    private AudioRecordManager recordManager;
    private long satrtRecordTime; //语音录制开始时间
    /**
     * Set on each start call. When true, the end handler applies the short-hold check; when false,
     * a cancel shows the permission tip again.
     */
    protected boolean perssion_pass;

    public SpeechRecognComponent(Context context, float screenOffsetX, float screenOffsetY,
                            VideoProtocolInfo.EventGlobalVal global, VideoProtocolInfo.EventComponent etComponent,
                            Component.Listener callback) {
        super(context, screenOffsetX, screenOffsetY, global, etComponent, callback);
    }

    @Override
    public void init() {
        super.init();
        recordManager = AudioRecordManager.getInstance(mContext);
    }

    @Override
    public TEComponentView getTEComponentView(Context context, float screenOffsetX, float screenOffsetY,
                                            float radius, float strokeW, VideoProtocolInfo.EventGlobalVal global,
                                            VideoProtocolInfo.EventComponent eventComponent) {
        return new SpeechRecognComponentView(context, screenOffsetX, screenOffsetY, radius, strokeW, global, eventComponent);
    }

    @Override
    public void eventDefaultTrigger(VideoProtocolInfo.EventComponent component) {
        EventResult result = new EventResult(false, false, false, null);
        setEventResult(result);
    }

    /**
     * Textarea options, and calls lacking a component or an option, are always shown. Other
     * options show only when the component is not in auto_mode, so in auto mode the result loops
     * below skip every non-textarea option.
     */
    @Override
    public boolean meetConditionsShow(VideoProtocolInfo.EventOption option) {
        if (mEventComponent == null || option == null || "textarea".equals(option.type)) {
            return true;
        } else {
            return !mEventComponent.auto_mode;
        }
    }

    @Override
    public void onSpeechRecognComponentStartRecord() {
        super.onSpeechRecognComponentStartRecord();
        LogUtils.d(TAG, "onSpeechRecognComponentStartRecord");
        // The start time is stamped before the permission check, so even a denied attempt resets
        // it.
        satrtRecordTime = System.currentTimeMillis();
        //检测麦克风权限
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            perssion_pass = false;
            setRecordTip(SpeechRecognComponentView.RecordState.PERMISSION_DENIED);
        } else {
            perssion_pass = true;
            setRecordTip(SpeechRecognComponentView.RecordState.RECORDING);
            // A recording still running from an earlier press is cancelled first, so startRecord
            // begins a fresh one.
            if (recordManager.isRecording()) {
                recordManager.cancelRecord();
            }
            recordManager.startRecord();
        }
    }

    @Override
    public void onSpeechRecognComponentEndRecord() {
        super.onSpeechRecognComponentEndRecord();
        LogUtils.d(TAG, "onSpeechRecognComponentEndRecord");
        long endTime = System.currentTimeMillis();
        // Short holds are rejected only when recording was allowed to start. Pressed at 10000 ms
        // and released at 10800 ms gives 800 < 1000, so the tip asks for a re-record and the audio
        // is cancelled; a release at 11500 ms gives a 1500 ms hold and goes on to end the
        // recording.
        if (perssion_pass && (endTime - satrtRecordTime) < 1000) {
            setRecordTip(SpeechRecognComponentView.RecordState.RECORD_TIME_SHORT);
            recordManager.cancelRecord();
            return;
        }
        // No finish listener is registered and nothing is uploaded unless the manager reports a
        // recording in progress.
        if (recordManager.isRecording()) {
            recordManager.endRecord(new AudioRecordManager.RecordListener() {
                @Override
                public void recorordFinish(String filePath) {
                    File file = new File(filePath);
                    Log.d(TAG,"file="+file.getAbsolutePath());
                    // A missing or empty file means nothing was captured, so the user sees the
                    // unrecognised tip instead of an upload being made.
                    if (!file.exists() || file.length() <= 0) {
                        setRecordTip(SpeechRecognComponentView.RecordState.UNRECOGNITING);
                        return;
                    }

                    //调用服务器端接口进行语音转换
                    speechRecognition(filePath);
                }
            });
        }
    }

    /**
     * Uploads the file with the component's event_id and reports the outcome on the UI thread. The
     * temporary file is deleted on both success and failure, so filePath must not be reused
     * afterwards.
     */
    private void speechRecognition(String filePath) {
        setRecordTip(SpeechRecognComponentView.RecordState.RECOGNITING);

        HttpClient.getInstanse().speechRecognition("", mEventComponent.event_id, filePath, new SpeechRecognitionCallback() {
            @Override
            protected void onFailure(String error) {
                LogUtils.d(TAG, "error=" + error);
                //删除临时录音文件
                recordManager.deleteFile(filePath);
                // post queues the tip change on the view's UI thread instead of changing the view
                // from inside the network callback.
                mComponentView.post(new Runnable() {
                    @Override
                    public void run() {
                        setRecordTip(SpeechRecognComponentView.RecordState.UNRECOGNITING);
                    }
                });
            }

            @Override
            protected void onResponse(String message) {
                LogUtils.d(TAG, "message=" + message);
                //删除临时录音文件
                recordManager.deleteFile(filePath);
                //识别出来的文字显示在内容输入框上
                mComponentView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The recognised text replaces the status tip in the textarea before
                        // keyword matching runs.
                        setRecordTip(message);
                        onRecordResult(message);
                    }
                });
            }
        });
    }

    /**
     * Keyword matching is a plain substring test in list order and stops at the first hit. With
     * keys "buy" then "yes" and text "yes, buy it", "buy" wins and its feature becomes the result.
     * Empty keys are skipped, and no match leaves the current result untouched.
     */
    private void onRecordResult(String message) {
        if (mEventComponent == null || mEventComponent.keys == null || mEventComponent.keys.isEmpty()) {
            return;
        }
        List<VideoProtocolInfo.EventKey> keys = mEventComponent.keys;
        for (VideoProtocolInfo.EventKey eventKey : keys) {
            if (NativeViewUtils.isNullOrEmptyString(eventKey.key)) {
                continue;
            }
            if (message.contains(eventKey.key)) {
                setEventResult(new EventResult(false, true, true, eventKey.feature));
                return;
            }
        }
    }

    @Override
    public void onSpeechRecognComponentCancelRecord() {
        // Cancel always stops the shared recorder, then re-shows the permission tip if the last
        // start found the permission missing.
        super.onSpeechRecognComponentCancelRecord();
        AudioRecordManager.getInstance(mContext).cancelRecord();
        if (mComponentView != null && !perssion_pass) {
            setRecordTip(SpeechRecognComponentView.RecordState.PERMISSION_DENIED);
        }
    }

    /**
     * Status text is forwarded to the view's textarea; nothing happens before the view exists.
     */
    private void setRecordTip(String state) {
        if (mComponentView != null) {
            ((SpeechRecognComponentView) mComponentView).onRecordState(state);
        }
    }

    /**
     * Returns true as soon as one visible, non-textarea option already has its image in the
     * download folder: the success image when triggerResult is set, otherwise the failure image.
     * Nothing is fetched here, so an image that is not yet downloaded counts as absent.
     */
    @Override
    public boolean eventTriggerViewShow(VideoProtocolInfo.EventComponent component, EventResult result) {
        if (component == null || component.options == null) {
            return false;
        }
        List<VideoProtocolInfo.EventOption> options = component.options;
        for (VideoProtocolInfo.EventOption option : options) {
            if (option.hide_option || "textarea".equals(option.type)) {
                continue;
            }
            if (!meetConditionsShow(option)) {
                continue;
            }
            VideoProtocolInfo.EventOptionCustom optionCustom = option.custom;
            if (optionCustom == null) {
                continue;
            }
            VideoProtocolInfo.EventOptionStatus status = result.triggerResult ? optionCustom.click_ended : optionCustom.click_failed;
            if (status == null) {
                continue;
            }
            String image_url = status.image_url;
            String image_objid = status.image_objid;
            if (NativeViewUtils.isNullOrEmptyString(image_url)) {
                continue;
            }
            String imagepath = NativeViewUtils.getDowmloadFilePath(mContext);
            File file = new File(imagepath, NativeViewUtils.getFileName(image_url, image_objid));
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike eventTriggerViewShow, this does not stop at the first match: every qualifying option
     * whose audio file is already downloaded is played.
     */
    @Override
    public void eventTriggerSound(VideoProtocolInfo.EventComponent component, EventResult result) {
        if (component == null || component.options == null) {
            return;
        }
        List<VideoProtocolInfo.EventOption> options = component.options;
        for (VideoProtocolInfo.EventOption option : options) {
            if (option.hide_option || "textarea".equals(option.type)) {
                continue;
            }
            if (!meetConditionsShow(option)) {
                continue;
            }
            VideoProtocolInfo.EventOptionCustom optionCustom = option.custom;
            if (optionCustom == null) {
                continue;
            }
            VideoProtocolInfo.EventOptionStatus status = result.triggerResult ? optionCustom.click_ended : optionCustom.click_failed;
            if (status == null) {
                continue;
            }
            String audio_url = status.audio_url;
            String audio_objid = status.audio_objid;
            if (NativeViewUtils.isNullOrEmptyString(audio_url)) {
                continue;
            }
            String audioPath = NativeViewUtils.getDowmloadFilePath(mContext);
            File file = new File(audioPath, NativeViewUtils.getFileName(audio_url, audio_objid));
            if (file.exists()) {
                SoundManager.getInstance().play(file.getAbsolutePath());
            }
        }
    }

    @Override
    public void eventTriggerFunction(VideoProtocolInfo.EventComponent component, EventResult result) {
        // Only a successful result with a feature runs an action, and the feature's choice string
        // selects which one. Unknown choices do nothing and send no callback.
        if (!result.triggerResult || result.eventFeature == null) {
            return;
        }
        boolean isTrigger = false;
        String choice = result.eventFeature.choice;
        if ("none".equals(choice)) {
            // active_skip_time is in seconds and is truncated to milliseconds, e.g. 2.5 gives
            // 2500. A negative value such as -1 gives -1000, so no seek happens and the listener
            // is not notified.
            long currentTime = (long) (component.active_skip_time * 1000);
            if (currentTime >= 0) {
                videoSeek(currentTime);
                isTrigger = true;
            }
        } else if ("toggle_playpause".equals(choice)) {
            videoPlayOrPause();
            isTrigger = true;
        } else if ("play".equals(choice)) {
            videoPlay(true);
            isTrigger = true;
        } else if ("pause".equals(choice)) {
            videoPlay(false);
            isTrigger = true;
        } else if ("href_url".equals(choice)) {
            hrefUrl(result.eventFeature.href_url);
            isTrigger = true;
        } else if ("call_phone".equals(choice)) {
            callPhone(result.eventFeature.call_phone);
            isTrigger = true;
        } else if ("open_app".equals(choice)) {
            openApp(result.eventFeature.app_url, result.eventFeature.web_url);
            isTrigger = true;
        } else if ("miniprogram".equals(choice)) {
            openMiniprogram(result.eventFeature.miniprogram, result.eventFeature.miniprogram_path);
            isTrigger = true;
        }

        // The listener is told only about actions that actually ran.
        if (isTrigger && mListener != null) {
            EventActionInfoCallback eventActionInfo = new EventActionInfoCallback(component, result.triggerResult, result.fromUser);
            mListener.onEventCallback(eventActionInfo);
        }
    }
}
