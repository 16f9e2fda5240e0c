/*
 * Handles a drag-to-container event. DragComponentView reports a drop as the dragged option index
 * plus the container's option index, and onDragComponentTrigger stores both in an EventResult.
 * Which options show depends on numval_showers checked against eventNumvalList. changeNumval
 * updates that list from the target container's influencers, so a drop can change what shows next.
 * The view and sound methods walk every visible option, giving the dragged and target options
 * click_ended and all others click_failed. eventTriggerFunction seeks the video to the target
 * container's skip_start_time and notifies the listener.
 */
package com.renvatro.nativeivview.component.te.drag;

import android.content.Context;

import com.renvatro.comment.model.EventActionInfoCallback;
import com.renvatro.nativeivview.audioplayer.SoundManager;
import com.renvatro.nativeivview.component.Component;
import com.renvatro.nativeivview.component.te.TEComponent;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.LogUtils;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 【拖动事件】
 */
public class DragComponent extends TEComponent {
    public DragComponent(Context context, float scale, float componentRatio, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent, Component.Listener listener) {
        super(context, scale, componentRatio, eventGlobalVal, eventComponent, listener);
    }

    @Override
    public TEComponentView getTEComponentView(Context context, float scale, float componentRatio, float clickRatio, float maxClickRatio, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent) {
        // Returns the drag view; its drop handling calls onDragComponentTrigger with the dragged
        // option index and the container option index.
        return new DragComponentView(context, scale, componentRatio, clickRatio, maxClickRatio, eventGlobalVal, eventComponent);
    }

    @Override
    public void onDragComponentTrigger(int moveIndex, int targetIndex) {
        // Records a result holding both the dragged option's index and the container's option
        // index, with all three boolean flags set to true.
        setEventResult(new EventResult(true, moveIndex, targetIndex, true, true));
    }

    /**
     * No result is recorded here, unlike the click component, which stores a default result.
     */
    @Override
    public void eventDefaultTrigger(VideoProtocolInfo.EventComponent eventComponent) {

    }

    @Override
    public boolean meetConditionsShow(VideoProtocolInfo.EventOption option) {
        // Visibility depends only on the option's numval_showers checked against the current
        // numval list, so a change made by changeNumval can change which options show.
        return NativeViewUtils.meetConditionsShow(option.numval_showers, eventNumvalList);
    }

    /**
     * Applies the target container's numval_influencers to eventNumvalList and returns true only
     * when the list ends up different. A missing component or options list, an out-of-range target
     * or an empty influencer list returns false with nothing changed.
     */
    @Override
    protected boolean changeNumval(EventResult eventResult) {
        if (mEventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = mEventComponent.options;
            if (options != null) {
                if (eventResult.targetOptionPosition < options.size()) {
                    VideoProtocolInfo.EventOption option = options.get(eventResult.targetOptionPosition);
                    List<VideoProtocolInfo.EventOptionNumvalInfluence> numvalInfluences = option.numval_influencers;
                    if (numvalInfluences != null && !numvalInfluences.isEmpty()) {

                        // The snapshot is taken before any influence is applied; without it the
                        // comparison below would have no earlier state to compare against.
                        ArrayList<VideoProtocolInfo.EventNumval> tempEventNumvalList = new ArrayList<>();
                        NativeViewUtils.copyList(tempEventNumvalList, this.eventNumvalList);
                        // Each influence updates this.eventNumvalList in place, in list order.
                        for (VideoProtocolInfo.EventOptionNumvalInfluence numvalInfluence : numvalInfluences) {
                            NativeViewUtils.changeNumval(numvalInfluence, this.eventNumvalList);
                        }
                        LogUtils.d(TAG, "tempEventNumvalList=" + new Gson().toJson(tempEventNumvalList));
                        LogUtils.d(TAG, "eventNumvalList=" + (eventNumvalList == null ? "[]" : new Gson().toJson(eventNumvalList)));
                        //change numvals are equal
                        if (NativeViewUtils.equal(this.eventNumvalList, tempEventNumvalList)) {
                            return false;
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Scans the options in order and returns true at the first one that is not hidden, passes
     * meetConditionsShow and has its chosen status image already downloaded; returns false if none
     * qualifies.
     */
    @Override
    public boolean eventTriggerViewShow(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        if (eventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null && !options.isEmpty()) {
                int index = 0;
                while (index < options.size()) {
                    VideoProtocolInfo.EventOption option = options.get(index);
                    if (!option.hide_option && meetConditionsShow(option)) {
                        VideoProtocolInfo.EventOptionCustom optionCustom = option.custom;
                        if (optionCustom != null) {

                            String type = option.type;
                            VideoProtocolInfo.EventOptionStatus optionStatus;
                            //移动对象、目标对象触发终结状态
                            if (index == eventResult.optionPosition || index == eventResult.targetOptionPosition) {
                                optionStatus = optionCustom.click_ended;
                            } else {
                                // Every other visible option, even one not involved in the drop,
                                // uses click_failed.
                                optionStatus = optionCustom.click_failed;
                            }
                            if (optionStatus != null) {
                                String imageUrl = optionStatus.image_url;
                                String imageObjID = optionStatus.image_objid;
                                if (!NativeViewUtils.isNullOrEmptyString(imageUrl)) {
                                    File imageFile = new File(NativeViewUtils.getDowmloadFilePath(mContext), NativeViewUtils.getFileName(imageUrl, imageObjID));
                                    if (imageFile.exists()) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    index++;
                }
            }
        }
        return false;
    }

    /**
     * Selects options as eventTriggerViewShow does, but does not stop at the first match. It plays
     * the audio of every qualifying option, so one drop can start several sounds, for example for
     * the dragged option and for its container.
     */
    @Override
    public void eventTriggerSound(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        if (eventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null && !options.isEmpty()) {
                int index = 0;
                while (index < options.size()) {
                    VideoProtocolInfo.EventOption option = options.get(index);
                    if (!option.hide_option && meetConditionsShow(option)) {
                        VideoProtocolInfo.EventOptionCustom optionCustom = option.custom;
                        if (optionCustom != null) {
                            VideoProtocolInfo.EventOptionStatus optionStatus;
                            //移动对象、目标对象触发终结状态
                            if (index == eventResult.optionPosition || index == eventResult.targetOptionPosition) {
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
                                        SoundManager.getInstance().play(audioFile.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Acts only on the target container: if its skip_start_time is 0 or more and a listener
     * exists, the video seeks and the listener receives the component, the target position and the
     * fromUser flag. A negative skip_start_time means no jump and no callback.
     */
    @Override
    public void eventTriggerFunction(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        if (eventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null && options.size() > eventResult.targetOptionPosition) {
                VideoProtocolInfo.EventOption option = options.get(eventResult.targetOptionPosition);
                if (option.skip_start_time >= 0 && mListener != null) {
                    // Seconds become milliseconds, so 12.5 becomes 12500; the cast drops any
                    // fraction of a millisecond.
                    videoSeek((long) (option.skip_start_time * 1000));
                    mListener.onEventCallback(new EventActionInfoCallback(eventComponent, eventResult.targetOptionPosition, eventResult.fromUser));
                }
            }
        }
    }
}
