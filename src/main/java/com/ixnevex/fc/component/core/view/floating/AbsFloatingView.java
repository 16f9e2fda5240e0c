/*
 * Base class for a draggable floating overlay whose position is held in one
 * FrameLayout.LayoutParams. performCreate builds a DragFrameLayout around the subclass view and
 * registers itself as its touch listener. Drag offsets from onMove shift the margins. onUp either
 * animates leftMargin to the nearer screen edge or saves the position right away. Each layout pass
 * clamps the margins to the screen, and on resume the saved position and status are reloaded.
 * Subclasses supply persistence, mode and drag rules through the abstract methods.
 */
package com.ixnevex.fc.component.core.view.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public abstract class AbsFloatingView implements
        FloatingView,
        DragFrameLayout.OnTouchEventListener {

    /**
     * 贴边动画时长
     * */
    private static final int STICKY_DURATION =  150;

    /**
     * 根布局容器
     * */
    private DragFrameLayout mRootView;

    /**
     * 用户定义的展示内容布局(mRootView的一个child)
     * */
    private View mChildView;

    /**
     * 初始化布局参数
     * 正常模式的layout param
     * */
    private FrameLayout.LayoutParams mInitFrameLayoutParams;

    /**
     * 状态栏高度
     * */
    private int mStatusBarHeight;

    /**
     * 粘贴动画
     * */
    private ValueAnimator mStickyAnimator;


    /**
     * 由sdk内部调用
     * */
    void performCreate(Context context){
        // Any exception is only printed, so fields can stay null; updateViewLayout and invalidate
        // check for that.
        try {
            onCreate(context);

            mRootView = new DragFrameLayout(context);
            mChildView = onCreateView(context, mRootView);
            mRootView.addView(mChildView);
            mRootView.setEventListener(this);
            onViewCreated(mRootView);

            FloatingLayoutParams initFloatingLayoutParams = new FloatingLayoutParams();
            // Top-left is the default here, before initFloatingViewLayoutParams may change it.
            initFloatingLayoutParams.gravity = Gravity.START | Gravity.TOP;
            initFloatingViewLayoutParams(initFloatingLayoutParams);

            mInitFrameLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mInitFrameLayoutParams.gravity = Gravity.START | Gravity.TOP;

            // Copies the floating params into the normal-mode params, then lets a saved position
            // override x and y.
            onNormalLayoutParamsCreated(mInitFrameLayoutParams, initFloatingLayoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void performDestroy(){
        // Clearing the root first makes later getContext, getWidth and updateViewLayout calls
        // return null, 0 or do nothing.
        mRootView = null;
        onDestroy();
    }

    /**
     * 正常模式参数覆盖FloatingLayoutParams
     * */
    private void onNormalLayoutParamsCreated(FrameLayout.LayoutParams normalLayoutParams,
            final FloatingLayoutParams initFloatingLayoutParams){

        normalLayoutParams.width = initFloatingLayoutParams.width;
        normalLayoutParams.height = initFloatingLayoutParams.height;
        normalLayoutParams.gravity = initFloatingLayoutParams.gravity;
        Point point = getViewPos();
        // A null saved position means none is stored, so the initial x and y are used.
        if(point != null){
            normalLayoutParams.leftMargin = point.x;
            normalLayoutParams.topMargin = point.y;
        }else{
            normalLayoutParams.leftMargin = initFloatingLayoutParams.x;
            normalLayoutParams.topMargin = initFloatingLayoutParams.y;
        }

        FloatingStatus status = getFloatingStatus();
        if(status != null) {
            onApplyStatus(status);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }

        // Passing true reloads the saved position and status before the margins are clamped.
        updateViewLayout(true);
    }

    @Override
    public void onPause() {
        if (mRootView != null) {
            // INVISIBLE hides the overlay but keeps its space in the layout.
            mRootView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        if (mStickyAnimator != null) {
            mStickyAnimator.cancel();
        }
    }

    @Override
    public void onMove(int initialX, int initialY, int moveXOffset, int moveYOffset) {
        if (mStickyAnimator != null) {
            // Stops a running edge animation so it cannot overwrite leftMargin during the drag.
            // cancel also fires onAnimationEnd, which saves the position reached so far.
            mStickyAnimator.cancel();
        }

        if (canDrag()) {
            // 拖拽时按偏移量移动位置
            mInitFrameLayoutParams.leftMargin += moveXOffset;
            // Offsets accumulate into the margins. The clamp in updateViewLayout then keeps the
            // view on screen.
            mInitFrameLayoutParams.topMargin += moveYOffset;

            updateViewLayout(false);
        }
    }

    @Override
    public void onUp(int upX, int upY) {

        if (!canDrag()) {
            return;
        }

        // 松开时根据粘性贴边
        if(isSticky() && getContext() != null) {
            // The position is saved when the animation ends, not here.
            animationSticky(getContext());
        }else{
            saveViewPos(mInitFrameLayoutParams);
        }
    }

    /**
     * view 边沿吸附动画
     */
    private void animationSticky(Context context) {
        int width = getWidth();
        int startX = mInitFrameLayoutParams.leftMargin;

        // The screen's short side is used as the horizontal extent.
        int screenWidth = UIUtils.getScreenShortSideLength(context);

        // 靠右贴边
        int stickyX;
        // Compares the left gap with the right gap. With screenWidth 1080 and width 200, startX
        // 500 leaves 380 on the right, so the view goes to 880; startX 300 leaves 580, so it goes
        // to 0.
        if (startX > screenWidth - startX - width) {
            stickyX = screenWidth - width;
        } else {
            // 靠左贴边
            stickyX = 0;
        }

        if (mStickyAnimator != null) {
            mStickyAnimator.cancel();
        }

        // Only leftMargin is animated; topMargin keeps its dragged value.
        mStickyAnimator = ValueAnimator.ofInt(
                startX, stickyX
        );
        mStickyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mStickyAnimator.setDuration(STICKY_DURATION);
        mStickyAnimator.addUpdateListener(animation -> {

            int x = (int) animation.getAnimatedValue();
            mInitFrameLayoutParams.leftMargin = x;
            updateViewLayout(false);
        });
        mStickyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                saveViewPos(mInitFrameLayoutParams);
            }
        });

        mStickyAnimator.start();
    }

    void updateViewLayout(boolean isActivityResume) {
        // All three are null before performCreate, after a failed create, and after performDestroy
        // clears mRootView.
        if (mRootView == null || mChildView == null || mInitFrameLayoutParams == null) {
            return;
        }

        // Outside normal mode the root's layout params are left untouched.
        if (isNormalMode()) {
            if(isActivityResume){
                Point point = getViewPos();
                if(point != null){
                    mInitFrameLayoutParams.leftMargin = point.x;
                    mInitFrameLayoutParams.topMargin = point.y;
                }

                FloatingStatus status = getFloatingStatus();
                if(status != null) {
                    onApplyStatus(status);
                }
            }

            // Clamping runs before every apply, so positions from a drag, a save or the animation
            // are all kept on screen.
            resetBorderline(mRootView.getContext(), mInitFrameLayoutParams);
            mRootView.setLayoutParams(mInitFrameLayoutParams);
        }
    }

    /**
     * 边界调整，使view不超出屏幕
     * */
    private void resetBorderline(Context context, FrameLayout.LayoutParams layoutParams) {

        // Zero means not yet fetched, so a real height of zero is queried again on every call.
        if (mStatusBarHeight == 0) {
            mStatusBarHeight = UIUtils.getStatusBarHeight(context);
        }

        // 屏幕最上方禁区
        if (layoutParams.topMargin <= mStatusBarHeight) {
            layoutParams.topMargin = mStatusBarHeight;
        }

        int height = getHeight();
        int width = getWidth();
        int adjustBottomMargin = getAdjustBottomMargin();

        // 屏幕最下方禁区
        if (layoutParams.topMargin >= (UIUtils.getScreenLongSideLength(context)
                - height - adjustBottomMargin + mStatusBarHeight)) {
            layoutParams.topMargin = UIUtils.getScreenLongSideLength(context)
                    - height - adjustBottomMargin + mStatusBarHeight;
        }

        // 左边禁区(不能超出屏幕)
        if (layoutParams.leftMargin <= 0) {
            layoutParams.leftMargin = 0;
        }

        // 右边禁区(不能超出屏幕)
        if (layoutParams.leftMargin >= (UIUtils.getScreenShortSideLength(context) - width)) {
            layoutParams.leftMargin = UIUtils.getScreenShortSideLength(context) - width;
        }
    }

    /**
     * 获取上下文
     * */
    public Context getContext() {
        return mRootView != null ? mRootView.getContext() : null;
    }

    protected FrameLayout.LayoutParams getNormalLayoutParams() {
        return mInitFrameLayoutParams;
    }

    public int getWidth(){
        // Returns 0 before the first layout pass as well as when there is no root.
        return mRootView == null ? 0 : mRootView.getWidth();
    }

    public int getHeight(){
        return mRootView == null ? 0 : mRootView.getHeight();
    }

    @Override
    public View getRootView(){
        return mRootView;
    }

    public void invalidate(){
        if(mRootView != null && mInitFrameLayoutParams != null){
            // Reapplies the params without clamping them to the screen.
            mRootView.setLayoutParams(mInitFrameLayoutParams);
        }
    }

    /**
     * 底部额外预留的边距，默认 0
     * */
    public int getAdjustBottomMargin(){
        // Subclasses can override this to keep the view that many pixels higher above the bottom
        // edge.
        return 0;
    }

    protected abstract FloatingStatus getFloatingStatus();

    public abstract void onApplyStatus(FloatingStatus floatingStatus);

    public abstract void saveStatus(FloatingStatus floatingStatus);

    protected abstract boolean canDrag();

    /**
     * Null means no position is stored, so the initial or current margins are kept.
     */
    protected abstract Point getViewPos();

    /**
     * Called when a drag ends, or when the edge animation ends or is cancelled.
     */
    protected abstract void saveViewPos(FrameLayout.LayoutParams layoutParams);

    /**
     * Gates updateViewLayout; when false, the margins are never applied to the root.
     */
    protected abstract boolean isNormalMode();

    /**
     * 是否粘贴窗口边界
     * */
    protected abstract boolean isSticky();
}
