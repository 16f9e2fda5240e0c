/*
 * Controls a single-choice component whose view is SelectedComponentView. A tap arrives in
 * onSelectComponentTrigger as an option index, and the default path uses the component's
 * default_skip_option instead; both are stored as an EventResult. From that index, changeNumval
 * applies the option's numval influencers to eventNumvalList. eventTriggerViewShow and
 * eventTriggerSound use click_ended for the chosen option and click_failed for the rest.
 * eventTriggerFunction seeks to the chosen option's skip_start_time and reports the choice. Which
 * options count depends on their numval_showers tested against eventNumvalList, so changed numvals
 * can change the visible options.
 */
package com.renvatro.nativeivview.component.te.select;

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

public class SelectedComponent extends TEComponent {

    public SelectedComponent(Context context, float ivviewdWdith, float ivviewHeight, VideoProtocolInfo.EventGlobalVal eventGlobal,
                             VideoProtocolInfo.EventComponent eventComponent, Component.Listener eventCallback) {
        super(context, ivviewdWdith, ivviewHeight, eventGlobal, eventComponent, eventCallback);
    }

    @Override
    public TEComponentView getTEComponentView(Context context, float ivWdith, float ivHeight, float componentwidth, float componentHeight,
                                              VideoProtocolInfo.EventGlobalVal globalVal, VideoProtocolInfo.EventComponent eventComponent) {
        return new SelectedComponentView(context, ivWdith, ivHeight, componentwidth, componentHeight, globalVal, eventComponent);
    }

    @Override
    public void onSelectComponentTrigger(int position) {
        // position is the index into eventComponent.options that the view reported for the tapped
        // option.
        setEventResult(new EventResult(true, position, true, true));
    }


    @Override
    public void eventDefaultTrigger(VideoProtocolInfo.EventComponent eventComponent) {
        // With no component there is no default option to read, so no result is set.
        if (eventComponent == null) {
            return;
        }
        // default_skip_option takes the place of a tapped index, and the fourth flag is false here
        // where the tap path passes true.
        setEventResult(new EventResult(true, eventComponent.default_skip_option, true, false));
    }

    /**
     * Replaces the inherited check: an option counts only if NativeViewUtils.meetConditionsShow
     * accepts its numval_showers against the current eventNumvalList. eventOption is dereferenced,
     * so it must not be null here.
     */
    @Override
    public boolean meetConditionsShow(VideoProtocolInfo.EventOption eventOption) {
        return NativeViewUtils.meetConditionsShow(eventOption.numval_showers, eventNumvalList);
    }

    /**
     * 应用所选选项的numval影响，返回numval是否发生改变
     */
    @Override
    protected boolean changeNumval(EventResult eventResult) {
        if (mEventComponent != null) {
            List<VideoProtocolInfo.EventOption> eventOptionList = mEventComponent.options;
            // The bound check keeps an index past the end of the options from being read. In that
            // case, or when there are no influencers, false is returned and nothing changes.
            if (eventOptionList != null && eventResult.optionPosition < eventOptionList.size()) {
                List<VideoProtocolInfo.EventOptionNumvalInfluence> influencers = eventOptionList.get(eventResult.optionPosition).numval_influencers;
                if (influencers != null && !influencers.isEmpty()) {
                    // The temporary list is filled from eventNumvalList before any influencer is
                    // applied, so it keeps the earlier values for the comparison at the end.
                    List<VideoProtocolInfo.EventNumval> tempEventNumvalList = new ArrayList<>();
                    NativeViewUtils.copyList(tempEventNumvalList, eventNumvalList);
                    for (VideoProtocolInfo.EventOptionNumvalInfluence influencer : influencers) {
                        NativeViewUtils.changeNumval(influencer, eventNumvalList);
                    }
                    LogUtils.d(TAG, "tempEventNumvalList=" + new Gson().toJson(tempEventNumvalList));
                    LogUtils.d(TAG, "eventNumvalList=" + (eventNumvalList == null ? "[]" : new Gson().toJson(eventNumvalList)));
                    // Returns true only when applying the influencers left eventNumvalList unequal
                    // to the earlier values; an influencer that changes nothing gives false.
                    return !NativeViewUtils.equal(eventNumvalList, tempEventNumvalList);
                } else {
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * Returns true at the first counted option whose status image for this result exists in the
     * download directory. The chosen index uses click_ended and every other option click_failed.
     */
    @Override
    public boolean eventTriggerViewShow(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        if (eventComponent == null) {
            return false;
        }
        List<VideoProtocolInfo.EventOption> oldEventOptionList = eventComponent.options;
        if (oldEventOptionList != null && !oldEventOptionList.isEmpty()) {
            for (int i = 0; i < oldEventOptionList.size(); i++) {
                VideoProtocolInfo.EventOption eventOption = oldEventOptionList.get(i);
                if (eventOption.hide_option) {
                    continue;
                }
                if (!meetConditionsShow(eventOption)) {
                    continue;
                }
                VideoProtocolInfo.EventOptionCustom eventOptionCustom = eventOption.custom;
                VideoProtocolInfo.EventOptionStatus uiStatus;
                if (i == eventResult.optionPosition) {
                    uiStatus = eventOptionCustom.click_ended;
                } else {
                    uiStatus = eventOptionCustom.click_failed;
                }

                if (uiStatus == null){
                    continue;
                }

                String imageUrl = uiStatus.image_url;
                if (NativeViewUtils.isNullOrEmptyString(imageUrl)) {
                    continue;
                }
                String objid = uiStatus.image_objid;
                File dir = new File(NativeViewUtils.getDowmloadFilePath(mContext));
                boolean isFileExist = new File(dir, NativeViewUtils.getFileName(imageUrl, objid)).exists();
                if (!isFileExist) {
                    continue;
                }
                //本地有文件
                return true;
            }
        }
        return false;
    }


    /**
     * Plays the status audio of every counted option that has a downloaded file, not just the
     * chosen one, so an unchosen option's click_failed sound is played too.
     */
    @Override
    public void eventTriggerSound(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        if (eventComponent == null) {
            return;
        }
        List<VideoProtocolInfo.EventOption> oldEventOptionList = eventComponent.options;
        if (oldEventOptionList != null && !oldEventOptionList.isEmpty()) {
            for (int i = 0; i < oldEventOptionList.size(); i++) {
                VideoProtocolInfo.EventOption eventOption = oldEventOptionList.get(i);
                if (eventOption.hide_option) {
                    continue;
                }
                if (!meetConditionsShow(eventOption)) {
                    continue;
                }
                VideoProtocolInfo.EventOptionCustom eventOptionCustom = eventOption.custom;
                VideoProtocolInfo.EventOptionStatus uiStatus;
                if (i == eventResult.optionPosition) {
                    uiStatus = eventOptionCustom.click_ended;
                } else {
                    uiStatus = eventOptionCustom.click_failed;
                }
                if (uiStatus == null) {
                    continue;
                }

                //音频处理
                String audioUrl = uiStatus.audio_url;
                if (NativeViewUtils.isNullOrEmptyString(audioUrl)) {
                    continue;
                }
                String objid = uiStatus.audio_objid;
                File dir = new File(NativeViewUtils.getDowmloadFilePath(mContext));
                File file = new File(dir, NativeViewUtils.getFileName(audioUrl, objid));
                if (file.exists()) {
                    //本地有文件
                    SoundManager.getInstance().play(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Returns before acting when the chosen index is past the end of the options or that option's
     * skip_start_time is negative.
     */
    @Override
    public void eventTriggerFunction(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        if (eventComponent == null) {
            return;
        }
        List<VideoProtocolInfo.EventOption> oldEventOptionList = eventComponent.options;
        if (oldEventOptionList == null || oldEventOptionList.size() <= eventResult.optionPosition) {
            return;
        }
        VideoProtocolInfo.EventOption eventOption = oldEventOptionList.get(eventResult.optionPosition);
        if (eventOption.skip_start_time < 0) {
            return;
        }
        if (mListener != null) {
            // skip_start_time is in seconds, e.g. 3.2 becomes 3200 ms. The seek and the callback
            // carrying the index and fromUser both run only when mListener is set.
            videoSeek((long) (eventOption.skip_start_time * 1000));
            mListener.onEventCallback(new EventActionInfoCallback(eventComponent, eventResult.optionPosition, eventResult.fromUser));
        }
    }
}
