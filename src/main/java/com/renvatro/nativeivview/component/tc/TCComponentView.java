/*
 * A ComponentView whose default layout holds one OptionView per option that is not hidden. Each
 * view is placed with margins and tagged through getDefaultOptionViewTag so resetOption can find
 * it later. This view listens to every OptionView it creates and relays the three click callbacks
 * to the OnTCComponentViewClickListener set on it. Subclasses supply the concrete OptionView
 * through getTCOptionView.
 */
package com.renvatro.nativeivview.component.tc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.FormComponentSubmitInfo;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.widget.optionview.OptionView;

import java.util.List;

public abstract class TCComponentView extends ComponentView implements OptionView.OnCustomViewListener {
    /**
     * Null until setOnComponentViewClickListener is called; callbacks arriving before then are
     * dropped.
     */
    protected TCComponentView.OnTCComponentViewClickListener componentViewClickListener;

    public TCComponentView(Context context, float parentWidth, float parentHeight, float videoWidth, float videoHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent) {
        super(context, parentWidth, parentHeight, videoWidth, videoHeight, eventGlobalVal, eventComponent);
    }

    public void setOnComponentViewClickListener(TCComponentView.OnTCComponentViewClickListener componentViewClickListener) {
        this.componentViewClickListener = componentViewClickListener;
    }

    /**
     * Always returns a new FrameLayout, which is empty when the component or its options are null.
     */
    @Override
    protected FrameLayout initDefaultView(VideoProtocolInfo.EventComponent eventComponent) {
        FrameLayout defaultView;
        defaultView = new FrameLayout(getContext());
        if (eventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null) {
                for (int i = 0; i < options.size(); i++) {
                    VideoProtocolInfo.EventOption option = options.get(i);
                    //过滤HideOption选项
                    if (option.hide_option) continue;
                    //设置宽、高，左上角位置
                    int width = (int) option.getWidth();
                    int height = (int) option.getHeight();
                    int left = (int) option.getLeft();
                    int top = (int) option.getTop();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    params.leftMargin = left;
                    params.topMargin = top;
                    // Every option is requested with index 0 and no common listener.
                    OptionView tcOptionView = getTCOptionView(getContext(), 0, eventComponent, option, null);
                    // Routes this option's callbacks through this view to
                    // componentViewClickListener.
                    tcOptionView.setOnCustomViewListener(this);
                    // This tag must match the one resetOption builds, or the view will not be
                    // resized when the container changes.
                    String tag = getDefaultOptionViewTag(option);
                    tcOptionView.setTag(tag);
                    defaultView.addView(tcOptionView, params);
                }
            }
        }
        return defaultView;
    }

    @Override
    protected FrameLayout initResultView(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        return null;
    }

    /**
     * Implemented by TCComponent, which registers itself as the listener when it builds the view.
     */
    public interface OnTCComponentViewClickListener {
        void onFormComponentSubmitViewClick(FormComponentSubmitInfo formComponentSubmitInfo);

        void onFormComponentCloseViewClick();

        void onEndedComponentReplayViewClick();
    }

    protected abstract OptionView getTCOptionView(Context context, int optionIndex, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption currentOption, OptionView.Listener commonCustomView);

    @Override
    protected void resetComponentView() {

    }

    /**
     * Forwards the submitted form info unchanged when a listener is set.
     */
    @Override
    public void onFormComponentSubmitViewClick(FormComponentSubmitInfo formComponentSubmitInfo) {
        if (componentViewClickListener != null) {
            componentViewClickListener.onFormComponentSubmitViewClick(formComponentSubmitInfo);
        }
    }

    @Override
    public void onFormComponentCloseViewClick() {
        if (componentViewClickListener != null) {
            componentViewClickListener.onFormComponentCloseViewClick();
        }
    }

    @Override
    public void onEndedComponentReplayViewClick() {
        if (componentViewClickListener != null) {
            componentViewClickListener.onEndedComponentReplayViewClick();
        }
    }

    public TCComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
