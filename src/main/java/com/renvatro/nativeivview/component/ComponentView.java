/*
 * A FrameLayout base that hosts the overlay of one event component: a default layout built by
 * subclasses and an optional result layout, each found again by a tag built from the component's
 * event id. At construction, and whenever the measured size changes, it fits the video into the
 * container while keeping its aspect ratio, writes those sizes into every option, then moves the
 * option views found by their per-option tags. The default layout is created on first show and its
 * OptionView children are reloaded on later shows until all report loaded. Hiding removes that
 * layout and clears each option's move flag. The two scope helpers test a rectangle against a list
 * of rectangles.
 */
package com.renvatro.nativeivview.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.model.ViewParams;
import com.renvatro.nativeivview.utils.LogUtils;
import com.renvatro.nativeivview.widget.optionview.OptionView;

import java.util.List;

public abstract class ComponentView extends FrameLayout {
    protected String TAG = getClass().getSimpleName();
    protected float parentWidth; //父容器宽度
    protected float parentHeight;//父容器高度
    /**
     * Source video size, used only as an aspect ratio in calculateVideoSize.
     */
    protected float videoWidthPixel;
    protected float videoHeightPixel;
    protected VideoProtocolInfo.EventComponent eventComponent;
    /**
     * Stays null when no global values object is passed in.
     */
    protected List<VideoProtocolInfo.EventNumval> eventNumvalList;

    protected int MSG_LONG_PRESS = 10000;
    protected int MSG_REPEAT_CLICK = 10001;

    /**
     * Fraction of a rectangle's width or height that must overlap in inNearScope, here one half.
     */
    private float factor = 0.5f;
    /**
     * Starts true, so isLoadFinish reports true until a default layout has been built and checked.
     */
    private boolean defaultComponentLoadFinish = true;


    /**
     * Fields are assigned before calculateVideoSize because it reads the video pixel sizes and
     * eventComponent. A subclass's initData override runs here, before that subclass's own field
     * initializers have run.
     */
    public ComponentView(Context context, float parentWidth, float parentHeight, float videoWidthPixel, float videoHeightPixel, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent) {
        super(context);
        this.eventComponent = eventComponent;
        if (eventGlobalVal != null) {
            this.eventNumvalList = eventGlobalVal.event_numvals;
        }
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        this.videoWidthPixel = videoWidthPixel;
        this.videoHeightPixel = videoHeightPixel;

        //计算视频在父容器中等比缩放后的大小
        calculateVideoSize(parentWidth, parentHeight);

        initData(eventComponent);
    }

    protected void initData(VideoProtocolInfo.EventComponent eventComponent) {

    }

    protected abstract void resetComponentView();

    protected abstract FrameLayout initDefaultView(VideoProtocolInfo.EventComponent eventComponent);

    protected abstract FrameLayout initResultView(VideoProtocolInfo.EventComponent eventComponent, EventResult eventResult);


    /**
     * MeasureSpec.getSize returns the spec size whatever the mode. Measure passes at an unchanged
     * size therefore skip the recalculation and repositioning.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 宽度
        float newParentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 高度
        float newParentHeight = MeasureSpec.getSize(heightMeasureSpec);
        //尺寸变化时
        if (newParentWidth != this.parentWidth || this.parentHeight != newParentHeight) {
            LogUtils.d(TAG, "onMeasure---" + "parentWidth=" + this.parentWidth + "--parentHeight=" + this.parentHeight + "--width=" + newParentWidth + "--height=" + newParentHeight);
            this.parentWidth = newParentWidth;
            this.parentHeight = newParentHeight;
            calculateVideoSize(newParentWidth, newParentHeight);
            // Runs after calculateVideoSize so the sizes stored in the options are current when
            // their geometry is read back.
            resetOption();
        }
    }


    /**
     * For each option, looks up the view with the matching per-option tag in both the default and
     * the result layout, then applies the option's width, height, left and top, truncated to int.
     * Options with no tagged view, or a layout that is not present, are skipped. The cast expects
     * FrameLayout.LayoutParams on the found views.
     */
    public void resetOption() {
        //设置宽、高，左上角位置
        if (eventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null && !options.isEmpty()) {
                FrameLayout defaultView = this.getComponentDefaultView();
                FrameLayout resultView = this.getComponentResultView();
                int width, height, left, top;
                for (VideoProtocolInfo.EventOption option : options) {
                    width = (int) option.getWidth();
                    height = (int) option.getHeight();
                    left = (int) option.getLeft();
                    top = (int) option.getTop();
                    LogUtils.d(TAG, "resetOption-----" + "width=" + width + "---height=" + height + "---left=" + left + "---top=" + top);
                    if (defaultView != null) {
                        View defaultOptionView = defaultView.findViewWithTag(getDefaultOptionViewTag(option));
                        if (defaultOptionView != null) {
                            ViewGroup.LayoutParams layoutParams = defaultOptionView.getLayoutParams();
                            FrameLayout.LayoutParams params = (LayoutParams) layoutParams;
                            params.width = width;
                            params.height = height;
                            defaultOptionView.setLayoutParams(params);
                            defaultOptionView.setX(left);
                            defaultOptionView.setY(top);
                        }
                    }
                    if (resultView != null) {
                        View resultOptionView = resultView.findViewWithTag(getResultOptionViewTag(option));
                        if (resultOptionView != null) {
                            ViewGroup.LayoutParams layoutParams = resultOptionView.getLayoutParams();
                            FrameLayout.LayoutParams params = (LayoutParams) layoutParams;
                            params.width = width;
                            params.height = height;
                            resultOptionView.setLayoutParams(params);
                            resultOptionView.setX(left);
                            resultOptionView.setY(top);
                        }
                    }
                }
            }
        }
    }

    /**
     * When the video is relatively wider than the container, it fills the width; otherwise it
     * fills the height. Example: a 1920x1080 video (ratio 1.78) in a 1000x1000 container (ratio
     * 1.0) fills the width, so the fitted size is 1000 by 1000/1920*1080 = 562.5. Nothing is
     * written when there are no options.
     */
    protected void calculateVideoSize(float containWidth, float containerHeight) {
        if (eventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null && !options.isEmpty()) {
                float fitVideoWidth, fitVideoHeight;
                if (videoWidthPixel / videoHeightPixel >= containWidth / containerHeight) {
                    fitVideoWidth = containWidth;
                    fitVideoHeight = fitVideoWidth / videoWidthPixel * videoHeightPixel;
                } else {
                    fitVideoHeight = containerHeight;
                    fitVideoWidth = fitVideoHeight / videoHeightPixel * videoWidthPixel;
                }
                for (VideoProtocolInfo.EventOption option : options) {
                    option.containerWidth = containWidth;
                    option.containerHeight = containerHeight;
                    option.videoWidth = fitVideoWidth;
                    option.videoHeight = fitVideoHeight;
                }
            }
        }
    }

    /**
     * Only one default layout exists per tag, because creation happens only when the tag lookup
     * fails. Passing -1, -1 to addView makes the layout match this view's size.
     */
    public void showDefaultComponentView(long currentPosition) {
        //默认View未创建时先创建并添加
        String defaultViewTag = getDefaultViewTag();
        FrameLayout defaultView = findViewWithTag(defaultViewTag);
        if (defaultView == null) {
            defaultView = initDefaultView(eventComponent);
            if (defaultView != null) {
                defaultComponentLoadFinish = checkLoadFinish(defaultView);
                defaultView.setTag(defaultViewTag);
                addView(defaultView, -1, -1);
            }
        }
        //未加载完成的选项View重新加载
        if (!defaultComponentLoadFinish) {
            // The reload result replaces the flag, so once every option reports success no further
            // reloads are attempted.
            defaultComponentLoadFinish = reloadLoad(defaultView);
        }
    }

    /**
     * Calls reload only on OptionView children that are not yet loaded, and keeps going after a
     * failure so each one gets a try. It returns false if any reload returned false. Other
     * children are ignored, and a null layout counts as reloaded.
     */
    private boolean reloadLoad(FrameLayout defaultView) {
        boolean allReloaded = true;
        if (defaultView != null) {
            int childCount = defaultView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = defaultView.getChildAt(i);
                if (childAt instanceof OptionView) {
                    OptionView optionView = (OptionView) childAt;
                    if (!optionView.isLoadFinish()) {
                        boolean isReload = optionView.reload();
                        if (!isReload) allReloaded = false;
                    }
                }
            }
        }
        return allReloaded;
    }

    /**
     * Returns false at the first OptionView that is not loaded; with no OptionView children or a
     * null layout it returns true.
     */
    private boolean checkLoadFinish(FrameLayout defaultView) {
        if (defaultView != null) {
            int childCount = defaultView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = defaultView.getChildAt(i);
                if (childAt instanceof OptionView) {
                    OptionView optionView = (OptionView) childAt;
                    if (!optionView.isLoadFinish()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean isLoadFinish() {
        return defaultComponentLoadFinish;
    }

    /**
     * After removal, the next showDefaultComponentView builds a fresh layout and checks its
     * loading again. Every option's move flag is cleared whether or not a layout was present.
     */
    public void hideDeafaultComponentView() {
        String defaultViewTag = getDefaultViewTag();
        View defaultView = findViewWithTag(defaultViewTag);
        if (defaultView != null) {
            removeView(defaultView);
        }
        if (eventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null && !options.isEmpty()) {
                for (VideoProtocolInfo.EventOption option : options) {
                    option.move = false;
                }
            }
        }
    }

    /**
     * Any previous result layout is removed first, so each call rebuilds it from the given result
     * and only one exists at a time. The new layout is added to fill this view.
     */
    public void showResultComponentView(EventResult eventResult) {
        String resultViewTag = getResultViewTag();
        FrameLayout resultView = findViewWithTag(resultViewTag);
        if (resultView != null) {
            removeView(resultView);
        }
        //创建ResultView
        resultView = initResultView(eventComponent, eventResult);
        resultView.setTag(resultViewTag);
        addView(resultView, -1, -1);
    }

    /**
     * True only when a result layout is attached and has at least one child.
     */
    public boolean inShowResultView() {
        FrameLayout resultView = findViewWithTag(getResultViewTag());
        return resultView != null && resultView.getChildCount() != 0;
    }

    protected FrameLayout getComponentDefaultView() {
        FrameLayout defaultView;
        defaultView = findViewWithTag(getDefaultViewTag());
        return defaultView;
    }

    protected FrameLayout getComponentResultView() {
        FrameLayout resultView;
        resultView = findViewWithTag(getResultViewTag());
        return resultView;
    }

    /**
     * The event id keeps default and result layouts of different components apart; with no
     * component the tag is empty.
     */
    protected String getDefaultViewTag() {
        return eventComponent == null ? "" : "TAG_DEFAULT_" + eventComponent.event_id;
    }

    protected String getResultViewTag() {
        return eventComponent == null ? "" : "TAG_RESULT_" + eventComponent.event_id;
    }

    protected String getDefaultOptionViewTag(VideoProtocolInfo.EventOption option) {
        return eventComponent == null ? "" : "TAG_DEFAULT_OPTION" + option.option_id;
    }


    /**
     * Both result-option overloads must build the same string for the same id so that a view
     * tagged through one is found through the other.
     */
    protected String getResultOptionViewTag(VideoProtocolInfo.EventOption option) {
        return eventComponent == null ? "" : "TAG_RESULT__OPTION" + option.option_id;
    }

    protected String getResultOptionViewTag(String optionId) {
        return eventComponent == null ? "" : "TAG_RESULT__OPTION" + optionId;
    }


    public ComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the index of the first rectangle that overlaps compareView enough, or -1. The first
     * test requires, on each axis, that one edge of compareView lies inside the rectangle at least
     * factor of compareView's own size from the far edge. The second test swaps the roles and uses
     * the rectangle's size, which covers a rectangle smaller than compareView. Example: a
     * rectangle spanning x 0..100 and a view 40 wide at left 70 fail the right-edge test (110 >
     * 100) but pass the left-edge test, since 70 lies within 0..80.
     */
    protected int inNearScope(List<ViewParams> camaraViews, ViewParams compareView) {
        if (camaraViews == null || compareView == null) return -1;
        int size = camaraViews.size();
        for (int i = 0; i < size; i++) {
            ViewParams camaraView = camaraViews.get(i);
            float viewLeft = compareView.left;
            float viewRight = compareView.left + compareView.width;
            float viewTop = compareView.top;
            float viewBottom = compareView.top + compareView.height;

            float scopeLeft = camaraView.left;
            float scopeRight = camaraView.left + camaraView.width;
            float scopeTop = camaraView.top;
            float scopeBottom = camaraView.top + camaraView.height;


            if (viewRight >= scopeLeft + compareView.width * factor && viewRight <= scopeRight
                    || viewLeft >= scopeLeft && viewLeft <= scopeRight - compareView.width * factor) {
                if (viewBottom >= scopeTop + compareView.height * factor && viewBottom <= scopeBottom
                        || viewTop >= scopeTop && viewTop <= scopeBottom - compareView.height * factor) {
                    return i;
                }
            }
            if (scopeRight >= viewLeft + camaraView.width * factor && scopeRight <= viewRight
                    || scopeLeft >= viewLeft && scopeLeft <= viewRight - camaraView.width * factor) {
                if (scopeBottom >= viewTop + camaraView.height * factor && scopeBottom <= viewBottom
                        || scopeTop >= viewTop && scopeTop <= viewBottom - camaraView.height * factor) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first rectangle that fully contains compareView, with shared edges
     * counting as inside, or -1 when none does or an argument is null.
     */
    protected int inScope(List<ViewParams> camaraViews, ViewParams compareView) {
        if (camaraViews == null || compareView == null) return -1;
        int size = camaraViews.size();
        for (int i = 0; i < size; i++) {
            ViewParams camaraView = camaraViews.get(i);

            float viewLeft = compareView.left;
            float viewTop = compareView.top;
            float viewWidth = compareView.width;
            float viewHeight = compareView.height;

            float srcLeft = camaraView.left;
            float srcTop = camaraView.top;
            float srcWidth = camaraView.width;
            float srcHeight = camaraView.height;

            if (viewLeft >= srcLeft && viewTop >= srcTop
                    && (viewLeft + viewWidth) <= (srcLeft + srcWidth)
                    && (viewTop + viewHeight) <= (srcTop + srcHeight)) {
                return i;
            }
        }
        return -1;
    }
}
