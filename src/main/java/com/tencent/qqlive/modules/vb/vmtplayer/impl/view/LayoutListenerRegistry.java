/*
 * Holds three observer lists for touch, intercept-touch and configuration callbacks, each created
 * only when its first listener is added. The protected fields stay null until then, so removal
 * before any add does nothing and any code reading the fields must check for null.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view;

import android.content.res.Configuration;
import android.view.MotionEvent;

import app.capability.ObserverList;

public class LayoutListenerRegistry {

    /**
     * No method in this class creates or fills this list.
     */
    protected ObserverList<InterceptTouchListener> interceptTouchListeners;
    protected ObserverList<TouchEventListener> touchEventListeners;
    protected ObserverList<ConfigurationListener> configurationListeners;

    public void addConfigurationListener(ConfigurationListener listener) {
        if (this.configurationListeners == null) {
            // Double-checked creation locks on the ConfigurationListener class object, which every
            // registry instance shares. The second null check stops two threads that both passed
            // the first check from each creating a list.
            synchronized (ConfigurationListener.class) {
                if (this.configurationListeners == null) {
                    this.configurationListeners = new ObserverList<>();
                }
            }
        }

        this.configurationListeners.addObserver(listener);
    }

    public void removeConfigurationListener(ConfigurationListener listener) {
        if (this.configurationListeners != null) {
            this.configurationListeners.removeObserver(listener);
        }
    }

    /**
     * 删除触摸事件监听器
     */
    public void removeTouchEventListener(TouchEventListener listener) {
        if (this.touchEventListeners != null) {
            this.touchEventListeners.removeObserver(listener);
        }
    }

    /**
     * 添加一个触摸事件监听器
     */
    public void addTouchEventListener(TouchEventListener listener) {
        if (this.touchEventListeners == null) {
            // Same pattern, locked on TouchEventListener.class, so creating the touch list and
            // creating the configuration list never contend for the same lock.
            synchronized (TouchEventListener.class) {
                if (this.touchEventListeners == null) {
                    this.touchEventListeners = new ObserverList<>();
                }
            }
        }

        touchEventListeners.addObserver(listener);
    }
    /**
     * 触摸事件监听器
     */
    public interface TouchEventListener {

        /**
         * 点击事件下发
         */
        void dispatchTouchEvent(MotionEvent ev);
    }

    /**
     * 配置更新监听器
     */
    public interface ConfigurationListener {

        /**
         * 配置更新
         */
        void onConfigurationChanged(Configuration newConfig);
    }

    /**
     * 拦截事件监听器
     */
    public interface InterceptTouchListener {

        /**
         * 是否拦截
         */
        boolean onInterceptTouchEvent(MotionEvent ev);
    }

}
