/*
 * Abstract base for the option overlays: a FrameLayout that stores the component and option data,
 * lets each subclass build its child views in init(), and supplies a colour filter built from the
 * option style. The data constructor stores its arguments before calling init(). The two attribute
 * constructors call init() with eventComponent and eventOption still null, so subclasses must
 * tolerate that. reload() and isLoadFinish() form a polling pair for subclasses that wait on
 * downloaded files.
 */
package com.renvatro.nativeivview.widget.optionview;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.model.FormComponentSubmitInfo;
import com.renvatro.nativeivview.model.VideoProtocolInfo;

public abstract class OptionView extends FrameLayout {
    protected VideoProtocolInfo.EventComponent eventComponent;
    protected VideoProtocolInfo.EventOption eventOption;
    protected OnCustomViewListener mCustomViewListener;
    protected Listener listener;
    protected String TAG = this.getClass().getSimpleName();
    protected int result;

    /**
     * init() runs inside this super constructor, before any subclass constructor body or field
     * initializer. A value a subclass assigns after super(...) is not yet visible in init(), and a
     * subclass field initializer would overwrite whatever init() stored in that field.
     */
    public OptionView(Context context, int result, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption eventOption, Listener listener) {
        super(context);
        this.eventComponent = eventComponent;
        this.eventOption = eventOption;
        this.result = result;
        this.listener = listener;
        init();
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    abstract public void init();

    /**
     * 重新加载图片
     *
     * @return 返回是否加载文件，文件全部加载完毕才返回true，否则需要再次调用
     */
    abstract public boolean reload();
    public abstract boolean isLoadFinish();

    /**
     * 滤镜配置，包括色饱和度、对比度
     *
     * @return colorFilter
     */
    protected ColorFilter getColorFiltter(VideoProtocolInfo.EventOptionStyle eventOptionStyle) {
        // A null filter or null field throws inside the try blocks below, so that adjustment is
        // skipped and the identity matrix stays. Only a null eventOptionStyle throws out of this
        // method.
        VideoProtocolInfo.EventOptionFilter filter = eventOptionStyle.filter;
        ColorMatrix allMatrix = new ColorMatrix();
        //色饱和度
        try {
            // Percent strings become factors: "150%" gives 1.5, which is more saturated, and "0%"
            // gives 0, which is greyscale.
            float sat = Float.parseFloat(filter.saturate.replace("%", "").trim()) / 100;
            ColorMatrix saturationMatrix = new ColorMatrix();
            saturationMatrix.setSaturation(sat);
            allMatrix.postConcat(saturationMatrix);
        } catch (Exception e) {
        }
        //对比度
        try {
            // con is the offset from normal contrast. "120%" gives 0.2, so each RGB channel is
            // scaled by 1.2 and shifted by -25.5, which keeps mid-grey fixed (127.5*1.2-25.5 =
            // 127.5). "100%" gives the identity. postConcat applies this after saturation.
            float con = Float.parseFloat(filter.contrast.replace("%", "").trim()) / 100 - 1f;
            ColorMatrix conMatrix = new ColorMatrix();
            conMatrix.set(new float[]{
                    con + 1, 0, 0, 0, -.5f * (con ) * 255,
                    0, con + 1, 0, 0, -.5f * (con ) * 255,
                    0, 0, con + 1, 0, -.5f * (con) * 255,
                    0, 0, 0, 1, 0
            });
            allMatrix.postConcat(conMatrix);
        } catch (Exception e) {
        }
        ColorFilter colorFilter = new ColorMatrixColorFilter(allMatrix);
        return colorFilter;
    }

    public void setOnCustomViewListener(OnCustomViewListener customViewListener){
        this.mCustomViewListener = customViewListener;
    }

    public interface OnCustomViewListener {

        void onFormComponentSubmitViewClick(FormComponentSubmitInfo FormComponentSubmitInfo);

        void onFormComponentCloseViewClick();

        void onEndedComponentReplayViewClick();
    }
    public interface Listener {
        void onTrigger(MotionEvent event);

        void onTriggerAfter(MotionEvent event);

        void onTriggerCancel(MotionEvent event);

        void onTriggerMove(MotionEvent event);
    }
}
