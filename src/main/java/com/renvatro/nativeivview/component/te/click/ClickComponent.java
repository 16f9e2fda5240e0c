/*
 * Handles a single-tap event. It supplies a ClickComponentView for touch input and records an
 * EventResult when an option is tapped or when the default trigger fires. eventTriggerViewShow and
 * eventTriggerSound pick the option at eventResult.optionPosition in the same way. Each option
 * must pass meetConditionsShow and have a custom block. They then choose click_ended when
 * triggerResult is true and click_failed otherwise. One reports whether that status's image is
 * already in the download folder, and the other plays that status's audio file if it is there.
 */
package com.renvatro.nativeivview.component.te.click;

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
 * 【单击事件】
 */
public class ClickComponent extends TEComponent {

    /**
     * Passes every argument unchanged to TEComponent; the click component adds no state of its
     * own.
     */
    public ClickComponent(Context context, float scale, float componentRatio, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent, Component.Listener listener) {
        super(context, scale, componentRatio, eventGlobalVal, eventComponent, listener);
    }

    @Override
    public TEComponentView getTEComponentView(Context context, float scale, float componentRatio, float clickRatio, float maxClickRatio, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent) {
        // Supplies the touch view for this component; that view hands each finished tap to
        // listener.onClickComponentTrigger, the hook overridden below.
        return new ClickComponentView(context, scale, componentRatio, clickRatio, maxClickRatio, eventGlobalVal, eventComponent);
    }

    @Override
    public void onClickComponentTrigger(int position) {
        // Records a result that holds the tapped option position, with all three boolean flags set
        // to true.
        setEventResult(new EventResult(true, position, true, true));
    }

    @Override
    public void eventDefaultTrigger(VideoProtocolInfo.EventComponent eventComponent) {
        // With no tap, the stored result has position 0 and every flag set to false.
        setEventResult(new EventResult(false, 0, false, false));
    }

    @Override
    public boolean eventTriggerViewShow(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        // Returns true only when the selected option passes meetConditionsShow, has a custom
        // block, the chosen status has a non-empty image_url, and that image file already exists;
        // any missing step falls through to false.
        if (eventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            // The size check keeps get() in range: with three options, an optionPosition of 3 or
            // more yields false instead of throwing.
            if (options != null && options.size() > eventResult.optionPosition) {
                VideoProtocolInfo.EventOption option = options.get(eventResult.optionPosition);
                if (meetConditionsShow(option)) {
                    VideoProtocolInfo.EventOptionCustom optionCustom = option.custom;
                    if (optionCustom != null) {
                        VideoProtocolInfo.EventOptionStatus optionStatus;
                        // A successful trigger shows the click_ended status, otherwise
                        // click_failed.
                        if (eventResult.triggerResult) {
                            optionStatus = optionCustom.click_ended;
                        } else {
                            optionStatus = optionCustom.click_failed;
                        }
                        if (optionStatus != null) {
                            String imageUrl = optionStatus.image_url;
                            String imageObjID = optionStatus.image_objid;
                            if (!NativeViewUtils.isNullOrEmptyString(imageUrl)) {
                                // The local file is looked up under the download folder by a name
                                // derived from both the URL and the object id; nothing is
                                // downloaded here.
                                File imageFile = new File(NativeViewUtils.getDowmloadFilePath(mContext), NativeViewUtils.getFileName(imageUrl, imageObjID));
                                if (imageFile.exists()) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Selects the option and status exactly as eventTriggerViewShow does, but plays that status's
     * audio instead of reporting an image; nothing plays if any step is missing or the file is
     * absent.
     */
    @Override
    public void eventTriggerSound(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        if (eventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null && options.size() > eventResult.optionPosition) {
                VideoProtocolInfo.EventOption option = options.get(eventResult.optionPosition);
                if (meetConditionsShow(option)) {
                    VideoProtocolInfo.EventOptionCustom optionCustom = option.custom;
                    if (optionCustom != null) {
                        VideoProtocolInfo.EventOptionStatus optionStatus;
                        if (eventResult.triggerResult) {
                            optionStatus = optionCustom.click_ended;
                        } else {
                            optionStatus = optionCustom.click_failed;
                        }
                        if (optionStatus != null) {
                            String audioUrl = optionStatus.audio_url;
                            String audioObjID = optionStatus.audio_objid;
                            if (!NativeViewUtils.isNullOrEmptyString(audioUrl)) {
                                File audioFile = new File(NativeViewUtils.getDowmloadFilePath(mContext), NativeViewUtils.getFileName(audioUrl, audioObjID));
                                if (audioFile.exists()) {
                                    // Playback goes through the shared SoundManager instance,
                                    // using the file's absolute path.
                                    SoundManager.getInstance().play(audioFile.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
