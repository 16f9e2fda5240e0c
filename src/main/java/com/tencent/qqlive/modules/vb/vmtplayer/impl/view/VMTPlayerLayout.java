/*
 * ConstraintLayout that holds player views in logical layers, so stacking follows the layer rather
 * than the order in which views were added. Layered adds, removes, moves and replacements go
 * through LayerSlotRegistry, which is built around this layout. Other inherited add and remove
 * methods are marked deprecated and log an error through assertCall, but still carry out the
 * operation. Touch and configuration events are passed to observers held in
 * LayoutListenerRegistry, which callers reach through observeRootView.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import app.capability.ObserverList;

/**
 * 封装显示视频画面的“容器”，该容器内不同的分层，能实际实现流程逻辑中的不同视图组件层级顺序，使得控制某个视图显示在其它view上方时，不依赖View的实际显示层级，而是和
 * 逻辑层级相绑定，避免由于View显示顺序的变化，导致自身显示在其它View的下方或者上方。
 *
 */
public class VMTPlayerLayout extends ConstraintLayout {
    private static final String TAG = "VMTPlayerLayout";

    /**
     * One shared WRAP_CONTENT params instance, used for children that arrive without their own
     * params.
     */
    private static final ViewGroup.LayoutParams DEFAULT_LP = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Holds each layer's views for this layout; every layered operation below delegates to it.
     */
    private LayerSlotRegistry mPlayerLayout;

    /**
     * 提供支持对整个UI布局View的间接触摸事件拦截和直接分发
     */
    private LayoutListenerRegistry mViewCallbacks;

    public VMTPlayerLayout(@NonNull Context context) {
        super(context);
        init();
    }
    
    public VMTPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VMTPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void assertCall(String msg) {
        // Only logs; the caller still performs the operation.
        VMTPlayerLogger.e("VMTPlayerLayout", msg);
    }

    /**
     * 基础初始化逻辑
     */
    private void init() {
        // Each constructor calls this, so both registries exist before any add, remove or
        // dispatch.
        mPlayerLayout = new LayerSlotRegistry(this);
        mViewCallbacks = new LayoutListenerRegistry();
    }

    /**************************************************** 对view管理接口 ****************************************************/
    /**
     * 将新view添加到指定层级，注意,view会随ViewModel的内部状态加入到指定的布局层级，没有经过setVisibility(VMTVisibilityState.Visible)
     * 之前，当前View不会显示在PlayerLayout布局中
     *
     * @param viewModel ViewModel对象
     */
    public void addView(@NonNull VMTBasePluginViewModel viewModel) {
        // Uses the view model's Android view and its layer; a null layer means the default layer.
        mPlayerLayout.addViewToLayer(viewModel.getView(), viewModel.getLayer());
    }

    /**
     * 直接进行视图添加，使用此接口的添加的View，是可以直接显示在实际的布局中，所以使用时，一定要知道后果！
     *
     * @param child 所要被添加的View
     * @param index 添加的位置
     */
    protected void addViewInner(@Nullable View child, int index) {
        // 如果目标View存在，则可以将其加入到布局中
        if (child != null) {
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            ViewGroup.LayoutParams params = layoutParams == null ? DEFAULT_LP : layoutParams;
            // Calls the ViewGroup method directly, skipping this class's logging override.
            super.addView(child, index, params);
        }
    }

    /**
     * 将目标view置于本层级的最末端
     *
     * @param view 目标内容
     */
    public void bringChildToEnd(View view, VMTLayerEnum layer) {
        // Position 0 is passed for the end of the layer and -1 for the front, as the registry's
        // position argument.
        mPlayerLayout.moveViewInLayer(view, 0, layer);
    }

    /**
     * 将目标view置顶
     *
     * @param view 目标内容
     */
    public void bringChildToFront(View view, VMTLayerEnum layer) {
        mPlayerLayout.moveViewInLayer(view, -1, layer);
    }

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        super.dispatchConfigurationChanged(newConfig);
        // Observers are notified after the framework has dispatched the change to the children.
        ObserverList listeners = mViewCallbacks.configurationListeners;
        if (listeners != null) {
            listeners.notifyObservers((ObserverList.Callback<LayoutListenerRegistry.ConfigurationListener>)
                    observer -> observer.onConfigurationChanged(newConfig));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ObserverList touchEventListeners = mViewCallbacks.touchEventListeners;
        if (touchEventListeners != null) {
            // Observers see every event before normal dispatch; their results are ignored and
            // cannot stop it.
            touchEventListeners.notifyObservers((ObserverList.Callback<LayoutListenerRegistry.TouchEventListener>)
                    observer -> observer.dispatchTouchEvent(ev));
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @return 为底层订阅上层的某些回调提供支持
     */
    public LayoutListenerRegistry observeRootView() {
        return mViewCallbacks;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean intercepted = false;
        ObserverList interceptTouchListeners = mViewCallbacks.interceptTouchListeners;
        if (interceptTouchListeners != null) {
            // 反向通知监听者消耗了此事件。任何一个中途截获后就不处理余下的回调，不做完整通知。
            final boolean[] consumed = {false};
            interceptTouchListeners.notifyObservers((ObserverList.Callback<LayoutListenerRegistry.InterceptTouchListener>)
                    observer -> {
                        // The short-circuit means that once one listener returns true, later
                        // listeners are not asked. Example: with three listeners where the second
                        // returns true, the third's onInterceptTouchEvent never runs.
                        consumed[0] = consumed[0] || observer.onInterceptTouchEvent(event);
                    });

            if (consumed[0]) {

                intercepted = true;
            }
        }
        // An intercepted event is reported as handled without the ConstraintLayout handling.
        return intercepted ? true : super.onTouchEvent(event);
    }

    /**
     * Clears through the layer registry instead of removing children directly, so the registry's
     * layer bookkeeping stays in step.
     */
    @Override
    public void removeAllViews() {
        // 该方法不能被封堵。可能会被内部逻辑调用
        mPlayerLayout.clear();
    }

    /**
     * 播放器不支持直接removeAllViewsInLayout，可以使用VMTPlayerLayout.removeView替代
     * removeAllViewsInLayout()
     */
    @Deprecated
    @Override
    public void removeAllViewsInLayout() {
        assertCall("播放器不支持直接removeAllViewsInLayout，可以使用VMTPlayerLayout.removeView替代");
        // The removal still happens after the error log.
        super.removeAllViewsInLayout();
    }

    /**
     * @see #removeAllViewsInLayout()
     */
    protected void removeAllViewsInner() {
        // Non-logging variant, for use inside the player's own layout logic.
        super.removeAllViewsInLayout();
    }

    /**
     * 将view从指定层级中移除
     *
     * @param view 目标View
     * @param layer 所在的层级
     */
    public void removeView(View view, VMTLayerEnum layer) {
        // Removal goes through the layer the view was added to.
        mPlayerLayout.removeViewFromLayer(view, layer);
    }

    /**
     * 播放器不支持直接removeViewAt，可以使用VMTPlayerLayout.removeView替代 removeViewAt(int index)
     */
    @Deprecated
    @Override
    public void removeViewAt(int index) {
        assertCall("播放器不支持直接removeViewAt，可以使用VMTPlayerLayout.removeView替代");
        super.removeViewAt(index);
    }

    /**
     * @see #removeViewAt(int)
     */
    protected void removeViewAtInner(int index) {
        super.removeViewAt(index);
    }

    /**
     * 播放器不支持直接removeView，可以使用VMTPlayerLayout.removeView替代
     * removeViewInLayout(View view)
     */
    @Deprecated
    @Override
    public void removeViewInLayout(View view) {
        assertCall("播放器不支持直接removeView，可以使用VMTPlayerLayout.removeView替代");
        super.removeViewInLayout(view);
    }

    /**
     * 播放器不支持直接removeViews，可以使用VMTPlayerLayout.removeView替代
     *
     * @param start 起始位置
     * @param count 移除的个数
     */
    @Deprecated
    @Override
    public void removeViews(int start, int count) {
        assertCall("播放器不支持直接removeViews，可以使用VMTPlayerLayout.removeView替代");
        super.removeViews(start, count);
    }

    /**
     * 播放器不支持直接removeViewsInLayout，可以使用VMTPlayerLayout.removeView替代
     *
     * @param start 起始位置
     * @param count 移除的个数
     */
    @Deprecated
    @Override
    public void removeViewsInLayout(int start, int count) {
        assertCall("播放器不支持直接removeViewsInLayout，可以使用VMTPlayerLayout.removeView替代");
        super.removeViewsInLayout(start, count);
    }

    /**
     * 使用原始的层级顺序，直接进行View的替换
     *
     * @param oldView 原始View
     * @param newView 用于替换原始View的显示
     */
    public void replaceView(View oldView, View newView) {
        // The new view takes the old view's place in the layer order.
        mPlayerLayout.replaceView(oldView, newView);
    }

    /**
     * 将新view添加到指定层级，注意,view会随ViewModel的内部状态加入到指定的布局层级，没有经过setVisibility(VMTVisibilityState.Visible)
     * 之前，当前View不会显示在PlayerLayout布局中
     *
     * @param child 添加的View
     * @param layer 添加到的层级
     */
    public void addView(View child, VMTLayerEnum layer) {
        // Layered add for plain views; the view still relies on its visibility to appear.
        mPlayerLayout.addViewToLayer(child, layer);
    }

    /************************************************* 禁用旧的Override接口 *************************************************/

    /**
     * 播放器不支持直接添加布局，可使用addView(VMTBasePluginViewModel viewModel) 或
     * addView(View view, VMTLayerEnum layer)替代
     */
    @Deprecated
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // The framework routes this overload to addView(child, index, params), which logs the
        // error.
        super.addView(child, params);
    }

    /**
     * 播放器不支持直接添加布局，可使用addView(VMTBasePluginViewModel viewModel) 或
     * addView(View view, VMTLayerEnum layer)替代
     */
    @Deprecated
    @Override
    public void addView(View child) {
        // Also reaches the four-argument overload, which logs.
        super.addView(child);
    }

    /**
     * 播放器不支持直接添加布局，可使用addView(VMTBasePluginViewModel viewModel) 或
     * addView(View view, VMTLayerEnum layer)替代
     */
    @Deprecated
    @Override
    public void addView(View child, int index) {
        // Also reaches the four-argument overload, which logs.
        super.addView(child, index);
    }

    /**
     * 播放器不支持直接添加布局，可使用addView(VMTBasePluginViewModel viewModel) 或
     * addView(View view, VMTLayerEnum layer)替代
     */
    @Deprecated
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        assertCall("播放器不支持直接addView，可以使用VMTPlayerLayout.addView替代");
        // Every deprecated addView path ends here; addViewInner bypasses it by calling super
        // directly.
        super.addView(child, index, params);
    }

    /**
     * 播放器不支持直接removeView，可以使用VMTPlayerLayout.removeView替代
     */
    @Deprecated
    @Override
    public void removeView(View view) {
        assertCall("播放器不支持直接removeView，可以使用VMTPlayerLayout.removeView替代");
        // Logs, then still removes the view outside the layer registry.
        super.removeView(view);
    }

}
