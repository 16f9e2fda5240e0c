/*
 * Models one interactive event component drawn over video playback, driven by the caller through
 * eventScopeIn, eventIn and eventScopeOut as the playback position changes. Subclasses decide when
 * the view is shown (hasComponentView), when the event fires (isEventPresent), and how the
 * ComponentView is built. The base class builds that view once, asks the Listener host to attach
 * it, and shows it on each in-scope call. Every outward effect goes through Listener: adding or
 * removing the component and its view, seek and play control, links, phone calls, app and
 * mini-program launches, and event callbacks. A component registers itself with the host in its
 * constructor and unregisters when it leaves its scope.
 */
package com.renvatro.nativeivview.component;

import android.content.Context;
import android.view.ViewGroup;

import com.renvatro.comment.model.EventCallback;
import com.renvatro.comment.model.EventPresentInfoCallback;
import com.renvatro.nativeivview.model.FormComponentSubmitInfo;
import com.renvatro.nativeivview.model.VideoProtocolInfo;

import java.util.List;

public abstract class Component {
    /**
     * Uses the runtime subclass's simple name, so each concrete component logs under its own tag.
     */
    protected String TAG = getClass().getSimpleName();

    protected Context mContext;

    protected Listener mListener;

    /**
     * Stays null until the first eventScopeIn in which hasComponentView returns true; several
     * methods use null here to mean the view was never built.
     */
    protected ComponentView mComponentView;//热区等的view

    protected float videoWidth;
    protected float videoHeight;

    //事件组
    protected VideoProtocolInfo.EventComponent mEventComponent;

    //数值组
    protected VideoProtocolInfo.EventGlobalVal eventGlobalVal;

    /**
     * Left null when eventGlobalVal is null.
     */
    protected List<VideoProtocolInfo.EventNumval> eventNumvalList;

    /**
     * When a listener is given, mEventComponent must be non-null because its event_id is read for
     * registration. The component is registered with the host before init() runs.
     */
    public Component(Context mContext, float videoWidth, float videoHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent mEventComponent, Listener mEventCallbackListener) {
        this.mContext = mContext;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.eventGlobalVal = eventGlobalVal;
        if (eventGlobalVal != null) {
            this.eventNumvalList = eventGlobalVal.event_numvals;
        }
        this.mEventComponent = mEventComponent;
        this.mListener = mEventCallbackListener;
        if (mEventCallbackListener != null) {
            mEventCallbackListener.onAddComponent(mEventComponent.event_id, this);
        }
        // Runs while the subclass constructor has not yet run, so an override sees its own fields
        // at their Java defaults.
        init();
    }

    public void init() {

    }

    /**
     * 判断是否需要显示组件
     *
     * @param mEventComponent
     * @param currentPosition
     * @return
     */
    public abstract boolean hasComponentView(VideoProtocolInfo.EventComponent mEventComponent, long currentPosition);

    /**
     * 获取组件的展示view
     *
     * @param mContext
     * @param videoContainerWidth
     * @param videoContainerHeight
     * @param videoWidth
     * @param videoHeight
     * @param eventGlobalVal
     * @param mEventComponent
     * @return
     */
    public abstract ComponentView getComponentView(Context mContext, float videoContainerWidth, float videoContainerHeight, float videoWidth, float videoHeight, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent mEventComponent);

    public void eventScopeIn(long currentPosition) {
        //判断是否需要显示组件，来构建componentView进行布局控制，如果不需要就不走后面的逻辑了
        if (hasComponentView(mEventComponent, currentPosition)) {
            // The view is built and handed to the host only once; later in-scope calls reuse it.
            if (mComponentView == null) {
                mComponentView = getComponentView(mContext, getVideoContainerWidth(), getVideoContainerHeight(), videoWidth, videoHeight, eventGlobalVal, mEventComponent);
                if (mListener != null) {
                    //告诉活动页去添加View
                    mListener.onAddComponentView(mEventComponent.event_id, mComponentView);
                }
            }

            //始终是显示
            mComponentView.showDefaultComponentView(currentPosition);
        }
    }

    /**
     * Separate from eventScopeIn: being in scope controls visibility, while isEventPresent
     * controls whether an EventPresentInfoCallback is sent to the host, once per call that
     * matches.
     */
    public void eventIn(long currentPosition) {
        //判断是否要触发相应的事件发送到源生
        if (isEventPresent(mEventComponent, currentPosition)) {
            if (mListener != null) {
                mListener.onEventCallback(new EventPresentInfoCallback(mEventComponent));
            }
        }
    }

    /**
     * 组件是否加载完成
     *
     * @return
     */
    public boolean isLoadFinish() {
        // With no view built there is nothing to load, so the component counts as finished.
        if (mComponentView != null) {
            return mComponentView.isLoadFinish();
        }
        return true;
    }

    /**
     * 超出范围
     */
    public void eventScopeOut() {
        if (mComponentView != null) {
            // The default view is always hidden first, even when removal is deferred below.
            mComponentView.hideDeafaultComponentView();
            //如果有结果页在显示，就不移除控件，结果页还在操作中
            if (!mComponentView.inShowResultView()) {
                // Removes the view before unregistering the component; while a result view is
                // showing, both stay attached.
                if (mListener != null) {
                    mListener.onRemoveComponentView(mEventComponent.event_id, mComponentView);
                    mListener.onRemoveComponent(mEventComponent.event_id);
                }
            }
        } else {
            //需要销毁组件
            this.mListener.onRemoveComponent(mEventComponent.event_id);
        }
    }

    public void eventEnd(long currentPosition) {

    }

    protected abstract boolean isEventPresent(VideoProtocolInfo.EventComponent mEventComponent, long currentPosition);

    /**
     * Lets a change in the shared numeric values redraw the current view; it does nothing before a
     * view exists.
     */
    public void onNumvalChange() {
        if (mComponentView != null) {
            mComponentView.resetComponentView();
        }
    }

    protected float getVideoContainerWidth() {
        if (mListener != null) {
            return mListener.getVideoContainerWidth();
        }
        // Without a host the container size is 0, which is then passed into getComponentView.
        return 0;
    }

    protected float getVideoContainerHeight() {
        if (mListener != null) {
            return mListener.getVideoContainerHeight();
        }
        return 0;
    }

    /**
     * This and the helpers below forward to the host and silently do nothing when there is no
     * listener.
     */
    protected void videoSeek(long milliseconds) {
        if (mListener != null) {
            mListener.videoSeek(milliseconds);
        }
    }

    protected void videoPlay(boolean isPlay) {
        if (mListener != null) {
            mListener.videoPlay(isPlay);
        }
    }

    protected void videoPlayOrPause() {
        if (mListener != null) {
            mListener.videoPlayOrPause();
        }
    }

    protected void hrefUrl(String hrefUrl) {
        if (mListener != null) {
            mListener.onHrefUrl(hrefUrl);
        }
    }

    protected void callPhone(String phone) {
        if (mListener != null) {
            mListener.callPhone(phone);
        }
    }

    protected void openApp(String package_name, String call_url) {
        if (mListener != null) {
            mListener.onOpenApp(package_name, call_url);
        }
    }

    protected void openMiniprogram(String miniprogram_id, String mini_path) {
        if (mListener != null) {
            mListener.onOpenMiniprogram(miniprogram_id, mini_path);
        }
    }

    /**
     * Host contract implemented by the page that owns the video. It tracks components by event_id,
     * holds their views, and carries out playback and navigation actions for them.
     */
    public interface Listener {
        void onAddComponent(String event_id, Component component);

        void onRemoveComponent(String event_id);
        /**
         * 添加组件的view
         *
         * @param component
         */
        void onAddComponentView(String id, ViewGroup component);

        /**
         * 移除组件的view
         *
         * @param component
         */
        void onRemoveComponentView(String id, ViewGroup component);

        /**
         * 获取容器宽度
         *
         * @return
         */
        float getVideoContainerWidth();

        /**
         * 获取容器高度
         *
         * @return
         */
        float getVideoContainerHeight();

        /**
         * 视频跳转
         *
         * @param milliseconds
         */
        void videoSeek(long milliseconds);

        /**
         * Toggles between playing and paused; videoPlay instead sets the state explicitly.
         */
        void videoPlayOrPause();

        /**
         * 视频播放
         *
         * @param isPlay
         */
        void videoPlay(boolean isPlay);

        /**
         * 触发源生监听
         *
         * @param eventCallback
         */
        void onEventCallback(EventCallback eventCallback);

        /**
         * 触发组件提交
         *
         * @param formComponentSubmitInfo
         */
        void onFormComponentSubmit(FormComponentSubmitInfo formComponentSubmitInfo);

        /**
         * 组件触发源生视频完成
         */
        void onVideoComplete();

        /**
         * Receives the link passed to hrefUrl unchanged.
         */
        void onHrefUrl(String href);

        /**
         * 组件打电话
         *
         * @param phone
         */
        void callPhone(String phone);

        /**
         * 通过包名直接打开目标APP
         *
         * @param package_name
         */
        void onOpenApp(String package_name, String call_url);

        /**
         * 直接打开目标小程序
         *
         * @param miniprogram_id
         */
        void onOpenMiniprogram(String miniprogram_id, String mini_path);

        /**
         * 被动暂停视频的回调
         */
        void onPassivePause();

        /**
         * 数值变化的回调
         */
        void onNumvalChange();
    }
}
