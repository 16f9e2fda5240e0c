/*
 * Drives a slide-to-target interaction. It supplies a SlideComponentView as the on-screen view and
 * keeps a negative event result until the slide callback replaces it with a successful one. It
 * then uses that result to decide whether a result card can be shown and which result sounds play.
 * Both result checks filter options the same way: not hidden, passing meetConditionsShow, with
 * custom data, then taking click_ended on success or click_failed otherwise.
 */
package com.renvatro.nativeivview.component.te.slide;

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

public class SlideComponent extends TEComponent {
    public SlideComponent(Context context, float width, float height, VideoProtocolInfo.EventGlobalVal globalVal, VideoProtocolInfo.EventComponent component, Component.Listener listener) {
        super(context, width, height, globalVal, component, listener);
    }

    @Override
    public TEComponentView getTEComponentView(Context context, float videoViewWidth, float videoViewHeight, float videoWidth, float videoHeight, VideoProtocolInfo.EventGlobalVal globalVal, VideoProtocolInfo.EventComponent component) {
        return new SlideComponentView(context, videoViewWidth, videoViewHeight, videoWidth, videoHeight, globalVal, component);
    }

    @Override
    public void eventDefaultTrigger(VideoProtocolInfo.EventComponent component) {
        // The default outcome is negative; in this class only onSlideComponentTrigger replaces it.
        setEventResult(new EventResult(false, 0, false, false));
    }

    @Override
    public void onSlideComponentTrigger() {
        // The view calls this when the slider is released fully inside the container area, so
        // reaching it marks the interaction as successful.
        setEventResult(new EventResult(true, 0, true, true));
    }

    @Override
    public boolean eventTriggerViewShow(VideoProtocolInfo.EventComponent component, EventResult eventResult) {

        if(component == null || component.options == null || component.options.isEmpty()) {
            return false;
        }
        List<VideoProtocolInfo.EventOption> options = component.options;
        // Returns true at the first option that would yield a card. These are the same filters
        // initResultView in SlideComponentView applies, so true means at least one image can
        // actually be drawn.
        for (VideoProtocolInfo.EventOption eventOption : options) {
            if(eventOption.hide_option || !meetConditionsShow(eventOption) ||
                    eventOption.custom == null) {
                continue;
            }

            //获取card数据
            VideoProtocolInfo.EventOptionStatus eventOptionStatus = eventResult.triggerResult ? eventOption.custom.click_ended : eventOption.custom.click_failed;

            //若无此状态数据，不显示此卡片
            if (eventOptionStatus == null) {
                continue;
            }

            //若图片不存在，则不显示此卡片
            String image_url = eventOptionStatus.image_url;
            // An image counts only if its downloaded file exists under the download directory,
            // named by getFileName from the URL and object id; a URL without a local file skips
            // the option.
            if (NativeViewUtils.isNullOrEmptyString(image_url) || !new File(NativeViewUtils.getDowmloadFilePath(mContext), NativeViewUtils.getFileName(image_url, eventOptionStatus.image_objid)).exists()) {
                continue;
            }

            return true;
        }
        return false;
    }

    @Override
    public void eventTriggerSound(VideoProtocolInfo.EventComponent component, EventResult eventResult) {
        if (component == null || component.options == null || component.options.isEmpty()) {
            return;
        }
        List<VideoProtocolInfo.EventOption> options = component.options;
        // Unlike eventTriggerViewShow, this loop does not stop at the first match. Every
        // qualifying option with a local audio file calls play, so several sounds can be requested
        // one after another.
        for (VideoProtocolInfo.EventOption eventOption : options) {

            if (eventOption.hide_option || !meetConditionsShow(eventOption) ||
                    eventOption.custom == null) {
                continue;
            }

            //获取card数据
            VideoProtocolInfo.EventOptionStatus eventOptionStatus = eventResult.triggerResult ? eventOption.custom.click_ended : eventOption.custom.click_failed;

            if (eventOptionStatus == null) {
                continue;
            }

            String audio_url = eventOptionStatus.audio_url;
            String audio_objid = eventOptionStatus.audio_objid;
            //若音频地址不存在，则卡片无音频
            if (NativeViewUtils.isNullOrEmptyString(audio_url)) {
                continue;
            }

            // Audio uses the same download directory and naming scheme as result images, and a
            // missing file is skipped without error.
            File audioFile = new File(NativeViewUtils.getDowmloadFilePath(mContext), NativeViewUtils.getFileName(audio_url, audio_objid));

            //判断音频文件是否存在
            if (audioFile.exists()) {
                SoundManager.getInstance().play(audioFile.getAbsolutePath());
            }
        }
    }
}
