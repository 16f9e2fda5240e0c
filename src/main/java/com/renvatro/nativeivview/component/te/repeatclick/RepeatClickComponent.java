/*
 * Drives a repeat-click component whose view is a RepeatClickComponentView. A press count arriving
 * in onRepeatClickComponentTrigger is stored as an EventResult, and the default path stores an
 * EventResult with a count of 0 and false flags. Afterwards eventTriggerViewShow and
 * eventTriggerSound check the stored result's triggerResult for each option. When it holds they
 * use the option's click_ended status, otherwise click_failed. They only use image and audio files
 * already present in the download directory.
 */
package com.renvatro.nativeivview.component.te.repeatclick;

import android.content.Context;

import com.renvatro.nativeivview.audioplayer.SoundManager;
import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.te.TEComponent;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;

import java.io.File;
import java.util.List;

/**
 * Tips：多选形式的重复点击触发组件
 */
public class RepeatClickComponent extends TEComponent {

    public RepeatClickComponent(Context context, float ivviewdWdith, float ivviewHeight,
                                VideoProtocolInfo.EventGlobalVal eventGlobal, VideoProtocolInfo.EventComponent eventComponent, Component.Listener eventCallback) {
        super(context, ivviewdWdith, ivviewHeight, eventGlobal, eventComponent, eventCallback);
    }

    @Override
    public TEComponentView getTEComponentView(Context context, float ivWdith, float ivHeight, float componentwidth,
                                              float componentHeight, VideoProtocolInfo.EventGlobalVal globalVal, VideoProtocolInfo.EventComponent eventComponent) {
        return new RepeatClickComponentView(context, ivWdith, ivHeight, componentwidth, componentHeight, globalVal, eventComponent);
    }


    @Override
    public void onRepeatClickComponentTrigger(int pressCount) {
        // pressCount is handed to the EventResult so the inherited flow can see how many presses
        // were made.
        setEventResult(new EventResult(true, pressCount, true, true));
    }

    @Override
    public void eventDefaultTrigger(VideoProtocolInfo.EventComponent eventComponent) {
        // The default path records a count of 0 with every flag false, unlike the user path above,
        // which passes true flags.
        setEventResult(new EventResult(false, 0, false, false));
    }

    /**
     * Returns true at the first option that has a result image ready, and later options are not
     * checked. An option is skipped if it is hidden, of type "progresser", or rejected by
     * meetConditionsShow. It is also skipped if it lacks custom settings, a status for this
     * outcome, an image URL or the downloaded file.
     */
    @Override
    public boolean eventTriggerViewShow(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        if (eventComponent == null) {
            return false;
        }
        List<VideoProtocolInfo.EventOption> options = eventComponent.options;
        if (options != null && !options.isEmpty()) {
            for (VideoProtocolInfo.EventOption option : options) {
                if (option.hide_option) {
                    continue;
                }
                // "progresser" options are left out of both result display and sound, so only the
                // other option types are considered.
                boolean isProgress = "progresser".equals(option.type);
                if (isProgress) {
                    continue;
                }
                if (!meetConditionsShow(option)) {
                    continue;
                }
                VideoProtocolInfo.EventOptionCustom custom = option.custom;
                if (custom == null) {
                    continue;
                }
                VideoProtocolInfo.EventOptionStatus uiStatus;
                if (eventResult.triggerResult) {
                    uiStatus = custom.click_ended;
                } else {
                    uiStatus = custom.click_failed;
                }

                if (uiStatus == null) {
                    continue;
                }

                String imageUrl = uiStatus.image_url;
                if (NativeViewUtils.isNullOrEmptyString(imageUrl)) {
                    continue;
                }
                String objid = uiStatus.image_objid;
                // The local file name comes from NativeViewUtils.getFileName on the URL and object
                // id, so an option whose file is not in the download directory is skipped rather
                // than fetched.
                File dir = new File(NativeViewUtils.getDowmloadFilePath(mContext));
                boolean isFileExists = new File(dir, NativeViewUtils.getFileName(imageUrl, objid)).exists();
                if (!isFileExists) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike eventTriggerViewShow, this loop does not stop at a match. Every qualifying option
     * whose audio file exists locally is passed to SoundManager, so one result can start several
     * sounds.
     */
    @Override
    public void eventTriggerSound(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        if (eventComponent != null && eventComponent.options != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null && !options.isEmpty()) {
                for (VideoProtocolInfo.EventOption option : options) {
                    if (option.hide_option) {
                        continue;
                    }

                    boolean isProgress = "progresser".equals(option.type);
                    if (isProgress) {
                        continue;
                    }
                    if (!meetConditionsShow(option)) {
                        continue;
                    }
                    VideoProtocolInfo.EventOptionCustom custom = option.custom;
                    if (custom == null) {
                        continue;
                    }
                    VideoProtocolInfo.EventOptionStatus uiStatus;
                    if (eventResult.triggerResult) {
                        uiStatus = custom.click_ended;
                    } else {
                        uiStatus = custom.click_failed;
                    }

                    if (uiStatus == null) {
                        continue;
                    }

                    String audioUrl = uiStatus.audio_url;
                    if (NativeViewUtils.isNullOrEmptyString(audioUrl)) {
                        continue;
                    }

                    String objid = uiStatus.audio_objid;
                    File dir = new File(NativeViewUtils.getDowmloadFilePath(mContext));
                    File file = new File(dir, NativeViewUtils.getFileName(audioUrl, objid));
                    // A missing audio file is skipped silently, and nothing is downloaded here.
                    if (file.exists()) {
                        String soundFilePath = file.getAbsolutePath();
                        SoundManager.getInstance().play(soundFilePath);
                    }
                }
            }
        }
    }
}
