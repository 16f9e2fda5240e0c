/*
 * Builds a FrameLayout holding one option view for each option that is not hidden and passes
 * meetConditionsShow. initDefaultView creates the list once. resetComponentView later compares it
 * with the current conditions, adding views that should now show and removing ones that should
 * not. Views are matched to options by the tag from getDefaultOptionViewTag. Subclasses choose the
 * concrete option view through getTIOptionView and may replace the visibility check. No result
 * view is produced.
 */
package com.renvatro.nativeivview.component.ti;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.optionview.OptionView;

import java.util.List;

/**
 * 描述：Ti父类
 */
public abstract class TIComponentView extends ComponentView {


    public TIComponentView(Context context, float mediaContainerWidth, float mediaContainerHeight, float componentContainerWidth, float componentContainerHeight, VideoProtocolInfo.EventGlobalVal defaultStyle, VideoProtocolInfo.EventComponent component) {
        super(context, mediaContainerWidth, mediaContainerHeight, componentContainerWidth, componentContainerHeight, defaultStyle, component);
    }

    public TIComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TIComponentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    /**
     * Returns null, so components of this family build no result layer.
     */
    @Override
    protected FrameLayout initResultView(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult) {
        return null;
    }


    @Override
    protected FrameLayout initDefaultView(VideoProtocolInfo.EventComponent eventComponent) {
        // The container is returned even when the component or its option list is null, so callers
        // get an empty layout rather than null.
        FrameLayout frameOptionViewList = new FrameLayout(getContext());
        if (null != eventComponent) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (null != options) {
                for (int i = 0; i < options.size(); i++) {
                    VideoProtocolInfo.EventOption eventOption = options.get(i);
                    // An option with hide_option set never gets a view, neither here nor in
                    // resetComponentView.
                    boolean hideOption = eventOption.hide_option;
                    if (!hideOption) {
                        boolean isMatch = meetConditionsShow(eventOption);
                        if (isMatch) {
                            addTIOptionView(frameOptionViewList, eventOption);
                        }
                    }
                }
            }
        }
        return frameOptionViewList;
    }

    @Override
    protected void resetComponentView() {
        // Works on the layout built by initDefaultView; if that layout or the component is null,
        // nothing is changed.
        FrameLayout tiOptionViewList = getComponentDefaultView();
        if (null != tiOptionViewList && null != eventComponent) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (null != options) {
                for (int i = 0; i < options.size(); i++) {
                    VideoProtocolInfo.EventOption eventOption = options.get(i);
                    if (!eventOption.hide_option) {
                        boolean isShow = meetConditionsShow(eventOption);
                        // The tag that addTIOptionView put on the view is what lets this lookup
                        // find it again.
                        View optionView = tiOptionViewList.findViewWithTag(getDefaultOptionViewTag(eventOption));
                        if (isShow) {//选项应该显示
                            if (null == optionView) {//如果控件不存在就添加到相应位置
                                // addView appends, so after a reset a re-added option can sit
                                // later in the child order, and so higher in drawing order, than
                                // its place in the options list.
                                addTIOptionView(tiOptionViewList, eventOption);
                            }
                        } else {//选项不应该显示
                            if (null != optionView) {//如果存在就删除
                                tiOptionViewList.removeView(optionView);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Size and offsets are the option's float values cast to int, which truncates. For example, a
     * width of 120.7 becomes 120 and a left of 15.9 becomes a left margin of 15 inside the
     * FrameLayout.
     */
    private void addTIOptionView(ViewGroup tiOptionViewList, VideoProtocolInfo.EventOption option) {
        int width = (int) option.getWidth();
        int height = (int) option.getHeight();
        int left = (int) option.getLeft();
        int top = (int) option.getTop();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        // The style is passed as 0 and the listener as null, so option views made here get no
        // listener from this class.
        OptionView tiOptionView = getTIOptionView(getContext(), 0, eventComponent, option, null);
        // Without this tag resetComponentView could not find the view, and would add a second copy
        // or fail to remove it.
        tiOptionView.setTag(getDefaultOptionViewTag(option));
        tiOptionViewList.addView(tiOptionView, layoutParams);
    }

    /**
     * 判断选项是否满足可见条件
     */
    protected boolean meetConditionsShow(VideoProtocolInfo.EventOption eventOption) {
        // The decision does not read eventOption. It depends only on the component's
        // numval_showers and eventNumvalList, so every option of one component gets the same
        // answer. It defaults to true when eventComponent is null.
        boolean isShow = true;
        if (null != eventComponent) {
            isShow = NativeViewUtils.meetConditionsShow(eventComponent.numval_showers, eventNumvalList);
        }
        return isShow;
    }


    /**
     * Factory for the concrete option view; called from addTIOptionView with style 0 and a null
     * listener.
     */
    protected abstract OptionView getTIOptionView(Context context, int defaultStyle, VideoProtocolInfo.EventComponent component, VideoProtocolInfo.EventOption eventOption, OptionView.Listener optionViewListener);


}
