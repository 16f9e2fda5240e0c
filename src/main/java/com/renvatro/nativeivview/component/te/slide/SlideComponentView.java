/*
 * Renders a drag-the-slider interaction and the result cards shown after it. On touch-down it puts
 * the other options into their pressed state and plays their click_on audio. It then finds the
 * slider, track and target views by tag and clamps the slider into the track. During the drag, the
 * slider follows the finger along one axis and stays inside the track. On release it checks
 * whether the slider lies wholly inside the target and either notifies the listener or snaps the
 * slider back. The drag state lives in fields shared by these touch callbacks, so each move and
 * release relies on the values the last touch-down stored.
 */
package com.renvatro.nativeivview.component.te.slide;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.audioplayer.SoundManager;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.optionview.ComponentOptionView;
import com.renvatro.nativeivview.widget.optionview.OptionView;

import java.io.File;
import java.util.List;

public class SlideComponentView extends TEComponentView {

    /**
     * Slider position at the latest touch-down, read before any clamping; move offsets are added
     * to this value.
     */
    private float oriX;
    private float oriY;

    /**
     * Raw screen coordinates of the touch-down. onOptionTriggerMove subtracts them to get the drag
     * distance.
     */
    private float oriRawX;
    private float oriRawY;

    /**
     * 滑动区域
     */
    private OptionView trackView;
    /**
     * 滑动块
     */
    private OptionView moveView;
    /**
     * 正确区域
     */
    private OptionView containerView;

    /**
     * 0 横向 1纵向
     */
    private int orientation;

    public SlideComponentView(Context context, float videoViewWidth, float videoViewHeight, float videoWidth, float videoHeight, VideoProtocolInfo.EventGlobalVal globalVal, VideoProtocolInfo.EventComponent component) {
        super(context, videoViewWidth, videoViewHeight, videoWidth, videoHeight, globalVal, component);
    }

    public SlideComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected FrameLayout initResultView(VideoProtocolInfo.EventComponent component, EventResult eventResult) {
        // The overlay is returned even when nothing is added, so a missing or empty option list
        // gives an empty layer rather than null.
        FrameLayout resultView = new FrameLayout(getContext());
        if(component == null || component.options == null || component.options.isEmpty()) {
            return resultView;
        }
        List<VideoProtocolInfo.EventOption> options = component.options;
        // An indexed loop because the option's position is carried in message.what below.
        for (int i = 0; i < options.size(); i++) {
            VideoProtocolInfo.EventOption eventOption = options.get(i);

            if(eventOption.hide_option || !meetConditionsShow(eventOption)) {
                continue;
            }

            if(eventOption.custom == null) {
                continue;
            }

            //获取card数据
            VideoProtocolInfo.EventOptionStatus eventOptionStatus = eventResult.triggerResult ? eventOption.custom.click_ended : eventOption.custom.click_failed;

            if(eventOptionStatus == null) {
                continue;
            }

            long display_time = eventOptionStatus.display_time;

            String image_url = eventOptionStatus.image_url;
            String image_objid = eventOptionStatus.image_objid;

            //若图片不存在，则不显示此卡片
            if(NativeViewUtils.isNullOrEmptyString(image_url) ||
                    !new File(NativeViewUtils.getDowmloadFilePath(getContext()),NativeViewUtils.getFileName(image_url,image_objid)).exists()) {
                continue;
            }

            //显示卡片
            int width = (int) (eventOption.getWidth());
            int height = (int) (eventOption.getHeight());
            int left = (int) (eventOption.getLeft());
            int top = (int) (eventOption.getTop());

            // Size and offsets are truncated to whole pixels and applied as FrameLayout margins.
            // For example, a left of 120.7 becomes a 120 px left margin.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;

            ComponentOptionView componentOptionView
                    = new ComponentOptionView(getContext(), eventResult.triggerResult ? 1 : -1, component, eventOption, null);
            componentOptionView.setTag(getResultOptionViewTag(eventOption));

            resultView.addView(componentOptionView, layoutParams);

            // Posts one delayed message for each card shown, carrying its index and option_id.
            // display_time is in seconds, so 3 gives a 3000 ms delay and 0 posts with no delay.
            Message message = new Message();
            message.what = i;
            message.obj = eventOption.option_id;
            handler.sendMessageDelayed(message, display_time * 1000);
        }
        return resultView;
    }

    @Override
    protected void onOptionTrigger(MotionEvent event, VideoProtocolInfo.EventComponent component, int position, VideoProtocolInfo.EventOption eventOption) {
        // The other options get their pressed state and click_on audio before the slider lookup,
        // so this happens even when the checks below return early.
        super.onOptionTrigger(event, component, position, eventOption);
        optionTrigger(component, position, true);
        FrameLayout defaultView = getComponentDefaultView();
        if(component == null || defaultView == null) {
            return;
        }

        // Any direction other than "left" or "right", including null, selects vertical movement
        // (1).
        orientation = "left".equals(component.slide_direction) || "right".equals(component.slide_direction) ? 0 : 1;
        oriRawX = event.getRawX();
        oriRawY = event.getRawY();

        if(component.options != null) {
            for (VideoProtocolInfo.EventOption option : component.options) {
                View view = defaultView.findViewWithTag(getDefaultOptionViewTag(option));
                if(view instanceof OptionView) {
                    if("slider".equals(option.type)) {
                        moveView = (OptionView) view;
                    } else if("container".equals(option.type)) {
                        containerView = (OptionView) view;
                    } else if("slidetrack".equals(option.type)) {
                        trackView = (OptionView) view;
                    }
                }
            }
        }

        // The container is not needed to start dragging; it is only consulted at release.
        if( moveView == null || trackView == null) {
            return;
        }

        oriX = moveView.getX();
        oriY = moveView.getY();
        // If the slider starts outside the track on the drag axis, it snaps to the nearer track
        // edge. With the track at x 100 and width 300 and a slider width of 50, a slider at 80
        // moves to 100, and one at 380 (380+50 > 400) moves to 350.
        if(orientation == 0) {
            if(oriX < trackView.getX()) {
                moveView.setX(trackView.getX());
            }else if(oriX + moveView.getWidth() >  trackView.getX() + trackView.getWidth()) {
                moveView.setX(trackView.getX() + trackView.getWidth() - moveView.getWidth());
            }
        } else {
            if(oriY < trackView.getY()) {
                moveView.setY(trackView.getY());
            } else if (oriY + moveView.getHeight() > trackView.getY() + trackView.getHeight()) {
                moveView.setY(trackView.getY() + trackView.getHeight() - moveView.getHeight());
            }
        }
    }

    @Override
    protected void onOptionTriggerMove(MotionEvent event, VideoProtocolInfo.EventComponent component, int position, VideoProtocolInfo.EventOption eventOption) {
        super.onOptionTriggerMove(event, component, position, eventOption);
        // Both offsets are computed, but only the one matching orientation is applied.
        float x = event.getRawX() - oriRawX;
        float y = event.getRawY() - oriRawY;

        if(moveView != null && trackView != null) {

            if(orientation == 0) {
                // Clamps oriX plus the offset into [trackX, trackX + trackWidth − sliderWidth].
                // With the numbers above and oriX 120, a +400 drag gives 520 and becomes 350,
                // while a −50 drag gives 70 and becomes 100.
                float newX = oriX + x;
                if(newX < trackView.getX()) {
                    newX = trackView.getX();
                } else if(newX > trackView.getX() + trackView.getWidth() - moveView.getWidth()) {
                    newX = trackView.getX() + trackView.getWidth() - moveView.getWidth();
                }
                moveView.setX(newX);
            } else {
                float newY = oriY + y;
                if(newY < trackView.getY()) {
                    newY = trackView.getY();
                } else if(newY > trackView.getY() + trackView.getHeight() - moveView.getHeight()) {
                    newY = trackView.getY() + trackView.getHeight() - moveView.getHeight();
                }
                moveView.setY(newY);
            }
        }
    }

    @Override
    protected void onOptionTriggerAfter(MotionEvent event, VideoProtocolInfo.EventComponent component, int position, VideoProtocolInfo.EventOption eventOption) {
        super.onOptionTriggerAfter(event, component, position, eventOption);
        // The other options return to their released state before the success check.
        optionTrigger(component, position, false);
        if(moveView == null) {
            return;
        }
        // Success needs the slider's whole rectangle inside the container on both axes, whatever
        // the orientation, and touching edges still counts. With no container found, the release
        // always takes the snap-back branch.
        if(containerView != null && moveView.getX() >= containerView.getX() && moveView.getY() >= containerView.getY() &&
                moveView.getX() + moveView.getWidth() <= containerView.getX() + containerView.getWidth() &&
                moveView.getY() + moveView.getHeight() <= containerView.getY() + containerView.getHeight()) {
            // Records the final slider position on the option before notifying the listener.
            // SlideComponent's version of onSlideComponentTrigger stores a successful result.
            eventOption.move = true;
            eventOption.setMoveLeft(moveView.getX());
            eventOption.setMoveTop(moveView.getY());
            if (listener != null) {
                listener.onSlideComponentTrigger();
            }
        } else {
            eventOption.move = false;
            //未拖入正确区域,拖动块归位
            moveView.setX(eventOption.getLeft());
            moveView.setY(eventOption.getTop());
        }
    }

    @Override
    protected void onOptionTriggerCancel(MotionEvent event, VideoProtocolInfo.EventComponent component, int position, VideoProtocolInfo.EventOption eventOption) {
        super.onOptionTriggerCancel(event, component, position, eventOption);
        // A cancel only ends the other options' pressed state; it does not move the slider or
        // change move.
        optionTrigger(component, position, false);
    }

    /**
     * Sets the pressed or released state on every non-hidden option except the one at position.
     * Unlike the result methods, it does not check meetConditionsShow.
     */
    private void optionTrigger(VideoProtocolInfo.EventComponent component, int position, boolean isTrigger) {
        FrameLayout defaultView = getComponentDefaultView();
        if(defaultView == null || component == null || component.options == null || component.options.isEmpty()) {
            return;
        }

        //设置其他选项状态
        for (int i = 0; i < component.options.size(); i++) {
            if(i == position) {
                continue;
            }
            VideoProtocolInfo.EventOption eventOption1 = component.options.get(i);

            if(eventOption1.hide_option) {
                continue;
            }

            View view = defaultView.findViewWithTag(getDefaultOptionViewTag(eventOption1));

            if(view instanceof ComponentOptionView) {
                ComponentOptionView componentOptionView = (ComponentOptionView) view;
                if(isTrigger) {
                    componentOptionView.trigger();
                } else {
                    componentOptionView.triggerEnd();
                }
            }

            // Audio plays only on press; a release just restores the view state.
            if(!isTrigger) {
                continue;
            }
            VideoProtocolInfo.EventOptionCustom custom = eventOption1.custom;
            if(custom == null) {
                continue;
            }
            VideoProtocolInfo.EventOptionStatus onCustom = custom.click_on;
            if(onCustom == null) {
                continue;
            }

            //播放音频
            String audio_url = onCustom.audio_url;
            String audio_objid = onCustom.audio_objid;

            //若音频地址不存在，则卡片无音频
            if(NativeViewUtils.isNullOrEmptyString(audio_url)) {
                continue;
            }

            // click_on audio is looked up with the same download directory and file naming as
            // result media, and a file that is not present is skipped.
            File audioFile = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(audio_url ,audio_objid));

            //判断音频文件是否存在
            if(audioFile.exists()) {
                SoundManager.getInstance().play(audioFile.getAbsolutePath());
            }
        }
    }
}
