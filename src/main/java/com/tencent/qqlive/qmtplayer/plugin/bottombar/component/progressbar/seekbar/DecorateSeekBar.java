/*
 * A `SeekBar` that draws an ordered list of decorations (dashes, dots, hidden marks) over its
 * track and can report taps on clickable ones. `mMode` is a bit mask. When it is not
 * `MODE_NORMAL`, `onDraw` draws the base bar, lays out and paints each decoration in list order
 * (index 0 first, so later entries lie on top), then draws the thumb again above them. Setting
 * `MODE_DASH` swaps the bar's progress layer for a transparent clip drawable so only the marks
 * show. Clearing it restores the layers saved by the drawable setters. A touch-down within a
 * clickable decoration's widened x range calls the listener and consumes the whole gesture.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.tencent.qqlive.qmtplayer.plugin.bottombar.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.capability.DimenConverter;

/**
 * 支持标记的进度条
 * 可以在进度条上面绘制划线、点等标记
 * <p>
 * 先绘制一个普通的进度条，再在上面绘制标记与滑块
 */
public class DecorateSeekBar extends SeekBar implements IDecorate.IDrawer {

    /** 是否模式中带有普通模式 */
    public final static int MODE_NORMAL = 0x00;
    /** 是否模式中带有断点模式 */
    public final static int MODE_DASH = 1 << 0;
    /** 是否模式中带有普通与断点共存的模式 */
    public final static int MODE_NORMAL_DASH = 1 << 1;
    /** 是否模式中带有到达点其他模式 */
    public final static int MODE_DOT = 1 << 2;
    /** 是否带有隐藏的划线标记 */
    public final static int MODE_DOT_HIDDEN_MARK = 1 << 3;

    /**
     * 具有绘制加工功能的组件
     */
    private ArrayList<IDecorate> mIDecorate = new ArrayList<IDecorate>();
    /**
     * 画笔
     */
    private Paint mDashPaint;
    /**
     * 普通模式下的播放条
     */
    private Drawable mNormalModeProgressDrawable;
    /**
     * 普通模式下的无法确定的进度条
     */
    private Drawable mNormalModeInDeterminateProgressDrawable;
    /**
     * Kept so `drawThumb` can repaint the same thumb over the decorations.
     */
    private Drawable mThumb;
    /**
     * 当前播放模式状态
     */
    private int mMode = MODE_NORMAL;
    /**
     * 是否触摸按下
     */
    protected boolean mOnTouchDown = false;
    /**
     * 是否已替换进度条的Drawable
     */
    private boolean mHasReplaceDrawable = false;

    /**
     * Widens each clickable decoration's hit range by 6 dp on both sides. The y coordinate is not
     * tested.
     */
    private float expandPadding = DimenConverter.dpToPx(6); // 点击点，扩大点击区间
    /**
     * Set only on `ACTION_DOWN` and kept until the next down, so the move and up events of that
     * gesture are consumed too.
     */
    private boolean isDotClickEvent = false;


    /**
     * 点击事件接收者
     */
    private DecorateClickListener mDecorateClickListener;

    public interface DecorateClickListener {
        void onClick(IDecorate iDecorate);
    }

    public DecorateSeekBar(Context context) {
        this(context, null);
    }

    public DecorateSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecorateSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 初始化绘制标记用的画笔
     */
    private void initPaint() {
        mDashPaint = new Paint();
        mDashPaint.setAntiAlias(true);
        mDashPaint.setDither(true);
    }


    /**
     * 添加一堆划线
     *
     * @param startPrgAndEndPrgAndRGB 3个为一组，0 是开始点，1 是结束点，2 是颜色，余下2个时使用默认颜色
     */
    public void addDashs(int... startPrgAndEndPrgAndRGB) {
        if (startPrgAndEndPrgAndRGB == null)
            return;

        // Reads complete triples of start, end and colour. A leftover pair gets the default
        // colour, and a single leftover value is ignored. For length 8, indices 0-5 form two
        // dashes and 6-7 a default-coloured one. Each dash is inserted at index 0, so later dashes
        // are drawn beneath earlier ones.
        for (int i = 0; i < startPrgAndEndPrgAndRGB.length / 3; i++) {
            DashDecorate decorate = new DashDecorate(startPrgAndEndPrgAndRGB[i * 3],
                    startPrgAndEndPrgAndRGB[i * 3 + 1], startPrgAndEndPrgAndRGB[i * 3 + 2]);
            addDecorateAtFirst(decorate);
        }

        if (startPrgAndEndPrgAndRGB.length % 3 == 2)
            addDecorateAtFirst(new DashDecorate(
                    startPrgAndEndPrgAndRGB[startPrgAndEndPrgAndRGB.length - 2],
                    startPrgAndEndPrgAndRGB[startPrgAndEndPrgAndRGB.length - 1], DashDecorate.DETAULT_COLOR));


    }




    /**
     * Removes only `DashDecorate` entries; other decorations stay. The new ones go to the front in
     * collection order and are drawn first.
     */
    public void setDecorates(Collection<? extends IDecorate> decorates) {

        clearDashDecorates();

        this.mIDecorate.addAll(0, decorates);

        setDrawerToDecorates(decorates, this);

        this.postInvalidate();

    }


    /**
     * 添加一堆进度组件
     */
    public void addDecoratesAtLast(Collection<? extends IDecorate> decorates) {

        // Appended entries are drawn last (on top) and checked after earlier ones in the click hit
        // test.
        this.mIDecorate.addAll(decorates);

        setDrawerToDecorates(decorates, this);

        this.postInvalidate();

    }

    /**
     * 把普通的划线移除列表
     */
    public void clearDashDecorates() {


        // Each removed dash also loses its drawer.
        for (Iterator<IDecorate> itr = mIDecorate.iterator(); itr.hasNext(); ) {

            IDecorate s = itr.next();
            if (s instanceof DashDecorate) {
                itr.remove();
                //在设置一次无效drawer防止和之前的DecorateSeekBar有关联
                s.setDrawer(null);
            }

        }

        this.invalidate();

    }

    /**
     * 把隐藏的划线标记移除列表
     */
    public void clearHiddenMarkDecorates() {

        // Invalidates only when something was removed, unlike the dash and dot clear methods.
        boolean clear = false;

        for (Iterator<IDecorate> itr = mIDecorate.iterator(); itr.hasNext(); ) {

            IDecorate s = itr.next();
            if (s instanceof HiddenMarkDecorate) {
                itr.remove();
                //在设置一次无效drawer防止和之前的DecorateSeekBar有关联
                s.setDrawer(null);
                clear = true;
            }

        }
        if (clear)
            this.invalidate();

    }


    /**
     * 把点标记移除列表
     */
    public void clearDotDecorates() {

        for (Iterator<IDecorate> itr = mIDecorate.iterator(); itr.hasNext(); ) {

            IDecorate s = itr.next();
            if (s instanceof DotDecorate) {
                itr.remove();
                //在设置一次无效drawer防止和之前的DecorateSeekBar有关联
                s.setDrawer(null);
            }

        }

        this.invalidate();

    }

    /**
     * 添加到最后一层表示（相对于已经添加后其他进度组件的最前面）
     */
    public void addDecorateAtLast(IDecorate decorate) {
        this.mIDecorate.add(decorate);

        decorate.setDrawer(this);
        this.postInvalidate();

    }

    /**
     * 添加到最底层（相对于已经添加后其他进度组件的最后面）
     */
    public void addDecorateAtFirst(IDecorate decorate) {

        // Index 0 is drawn first, so this decoration ends up under every existing one.
        this.mIDecorate.add(0, decorate);
        decorate.setDrawer(this);
        this.postInvalidate();
    }

    /**
     * 批量添加到最底层（相对于已经添加后其他进度组件的最后面）
     */
    public void addDashDecoratesAtFirst(Collection<? extends IDecorate> decorates) {
        this.mIDecorate.addAll(0, decorates);
        setDrawerToDecorates(decorates, this);
        this.postInvalidate();
    }

    private void setDrawerToDecorates(Collection<? extends IDecorate> decorates, IDecorate.IDrawer drawer) {

        // Null entries get no drawer.
        for (IDecorate i : decorates) {

            if (i != null) {
                i.setDrawer(drawer);
            }
        }
    }

    /**
     * 添加一种或多种模式
     *
     * @param mode {@link DecorateSeekBar#MODE_NORMAL},{@link DecorateSeekBar#MODE_DASH},
     *             {@link DecorateSeekBar#MODE_NORMAL_DASH},{@link DecorateSeekBar#MODE_DOT}
     */
    public void addMode(int mode) {
        // A negative second argument means the bits are added.
        addMode(mode, -1);
    }

    /**
     * 添加或移除一种或多种模式
     *
     * @param mode {@link DecorateSeekBar#MODE_NORMAL},{@link DecorateSeekBar#MODE_DASH},
     *             {@link DecorateSeekBar#MODE_NORMAL_DASH},{@link DecorateSeekBar#MODE_DOT}
     * @param c    判断增加还是减少,如果不是负数采用减少策略
     */
    public void addMode(int mode, int c) {

        int targetMode;
        // A negative `c` ORs the bits in; anything else clears them. Example: with `mMode` =
        // DASH|DOT (0b101), `addMode(MODE_DOT, 0)` gives ~0b100 & 0b101 = 0b001.
        if (c < 0) {
            targetMode = mMode | mode;
        } else {
            targetMode = ~mode & mMode;
        }

        // When the mask is unchanged, drawables and progress are left alone.
        if (mMode != targetMode) {
            mMode = targetMode;

            if ((mMode & MODE_DASH) != 0) {
                // The flag makes the swap happen once, however many dash-mode changes follow. The
                // same transparent drawable goes into both the determinate and indeterminate
                // layers.
                if (!mHasReplaceDrawable) {
                    Drawable transClipDrawable =
                            ContextCompat.getDrawable(getContext(), R.drawable.simple_transparent_clip);
                    replaceProgressDrawable(transClipDrawable, false);
                    replaceProgressDrawable(transClipDrawable, true);
                    mHasReplaceDrawable = true;
                }
            } else if (mHasReplaceDrawable) { // 如果之前改变过Drawable
                // 还原
                Drawable progressDrawable = mNormalModeProgressDrawable;
                Drawable indeterminateProgressDrawable = mNormalModeInDeterminateProgressDrawable;
                replaceProgressDrawable(progressDrawable, false);
                replaceProgressDrawable(indeterminateProgressDrawable, true);

                // 调整bounds的域
                Rect bounds = progressDrawable != null ? new Rect(progressDrawable.getBounds()) : new Rect();
                // A restored layer taller than 3 dp is narrowed to a 3 dp band, with its top set
                // to half the excess. Example: 30 px tall with a 9 px clip gives top 10 and bottom
                // 19.
                int dpCLIP_HEIGHT = DimenConverter.dpToPx(3);

                if (bounds.height() > dpCLIP_HEIGHT) {
                    bounds.top = (bounds.height() - dpCLIP_HEIGHT) / 2;
                    bounds.bottom = bounds.top + dpCLIP_HEIGHT;

                    progressDrawable.setBounds(bounds);
                }

                bounds = indeterminateProgressDrawable != null
                        ? new Rect(indeterminateProgressDrawable.getBounds()) : new Rect();
                if (bounds.height() > dpCLIP_HEIGHT) {
                    bounds.top = (bounds.height() - dpCLIP_HEIGHT) / 2;
                    bounds.bottom = bounds.top + dpCLIP_HEIGHT;
                    indeterminateProgressDrawable.setBounds(bounds);
                }
                mHasReplaceDrawable = false;
            }

            // Stepping away and back forces the bar to redraw its progress with the new layers.
            // The step goes down when already at max, so it does not go past max.
            int progress = getProgress();
            // 改变进度再还原，强制刷新进度条
            setProgress(progress < getMax() ? progress + 1 : progress - 1);
            setProgress(progress);
        }
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In normal mode only the plain seek bar is drawn. Decorations are laid out on every frame
        // because their positions depend on current width, padding and max.
        if (mMode != MODE_NORMAL) {
            layoutDecorate();
            drawDecorate(canvas);

            // Drawn after the decorations so the marks never cover the thumb.
            drawThumb(canvas);
        }

    }

    private void drawDecorate(Canvas canvas) {

        for (IDecorate d : mIDecorate) {
            d.onDraw(canvas, mDashPaint);
        }
    }

    private void layoutDecorate() {
        for (IDecorate d : mIDecorate) {
            d.onLayout(this);
        }
    }

    private void drawThumb(Canvas canvas) {

        final Drawable thumb = mThumb;

        if (thumb != null) {

            canvas.save();
            // Translate the padding. For the x, we need to allow the thumb to
            // draw in its extra space
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            thumb.draw(canvas);
            canvas.restore();
        }


    }

    /**
     * 记录普通模式下的进度Drawable
     */
    @Override
    public void setProgressDrawable(Drawable d) {
        // Records the `android:id/progress` layer so dash mode can restore it. The result is null
        // when the drawable is not a `LayerDrawable`.
        super.setProgressDrawable(d);
        mNormalModeProgressDrawable = findProgressDrawable(false);
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        super.setIndeterminateDrawable(d);
        mNormalModeInDeterminateProgressDrawable = findProgressDrawable(true);
    }

    private Drawable findProgressDrawable(boolean getFromIndeterminate) {

        Drawable originalDrawable;
        if (getFromIndeterminate) {
            originalDrawable = getIndeterminateDrawable();
        } else {
            originalDrawable = getProgressDrawable();
        }

        if (originalDrawable instanceof LayerDrawable) {

            // Looks up the framework id by name. A result of 0 means it was not found, and null is
            // returned.
            int progressId = getResources().getIdentifier("progress", "id", "android");
            if (progressId > 0) {
                return ((LayerDrawable) originalDrawable).findDrawableByLayerId(progressId);
            }
        }

        return null;
    }

    private void replaceProgressDrawable(Drawable replacement, boolean getFromIndeterminate) {

        Drawable originalDrawable;
        if (getFromIndeterminate) {
            originalDrawable = getIndeterminateDrawable();
        } else {
            originalDrawable = getProgressDrawable();
        }

        // Drawables that are not a `LayerDrawable` are left unchanged.
        if (originalDrawable instanceof LayerDrawable) {

            int progressId = getResources().getIdentifier("progress", "id", "android");
            ((LayerDrawable) originalDrawable).setDrawableByLayerId(progressId, replacement);
        }

    }

    @Override
    public void setThumb(Drawable thumb) {
        mThumb = thumb;
        // Exceptions from the parent setter are ignored. `mThumb` is already set, so the overlay
        // thumb is still drawn.
        try {
            super.setThumb(thumb);
        } catch (Exception e) {
            // 忽略设置滑块时的异常
        }

    }


    /**
     * 按下时若命中可点击的标记，则回调点击并消费本次触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final float x = event.getX();
        final float y = event.getY();
        // 触摸状态控制
        mOnTouchDown = RoofSlideIntercepter.dispatchTouchEvent(event);

        // The hit test runs only on touch-down. The first clickable decoration in list order whose
        // widened x range contains the touch wins.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            IDecorate icom = findCanClickDotDecorate(x, y);
            if (icom != null) {
                isDotClickEvent = true;
                if (null != mDecorateClickListener) {
                    mDecorateClickListener.onClick(icom);
                }
            } else {
                isDotClickEvent = false;
            }
        }

        // Consumed gestures never reach the parent, so tapping a mark does not seek.
        if (isDotClickEvent)
            return true;

        return super.onTouchEvent(event);
    }


    private IDecorate findCanClickDotDecorate(float x, float y) {

        for (int i = 0; i < mIDecorate.size(); i++) {
            IDecorate icom = mIDecorate.get(i);
            /**扩大边界*/
            if (icom.canClick() && icom.getLeft() - expandPadding <= x
                    && x <= icom.getRight() + expandPadding) {
                return icom;
            }
        }
        return null;
    }


    /**
     * Matches by `equals`, so for dashes any entry with the same start, end and colour is removed.
     * Only the first match is removed, and its drawer is cleared.
     */
    public void removeDecorate(IDecorate decorate) {

        for (int i = 0; i < mIDecorate.size(); i++) {
            IDecorate icom = mIDecorate.get(i);
            if (decorate.equals(icom)) {

                mIDecorate.remove(i);
                icom.setDrawer(null);
                this.postInvalidate();
                break;
            }
        }

    }

    public void setDecorateClickListener(DecorateClickListener listener) {
        this.mDecorateClickListener = listener;
    }


}
