/*
 * Declares the callbacks that the interactive view sends to the host app: state changes, numeric
 * value changes, links, payments, mini-programs, app launches, phone calls, form submits, tracking
 * events and node intervals. Every method has a default body, so a host overrides only the events
 * it handles. onHrefUrl and onCallPhone return true by default and onFormComponentSubmit returns
 * false. A form submit also passes an IVViewFormComponentSubmitCallback, through which the host
 * reports the result.
 */
package com.renvatro.comment;

import com.renvatro.comment.model.EventCallback;
import com.renvatro.comment.model.Numval;
import com.renvatro.comment.model.PlayerCtrlAction;
import com.renvatro.comment.model.VideoNodeInterval;
import com.renvatro.nativeivview.model.FormComponentSubmitInfo;

import java.util.List;

//交互视频的行为监听
public interface IVViewActionListener {

    /**
     * 视频播放器状态变化
     * <p>
     * {@link IVState#STATE_BUFFERING}
     * {@link IVState#STATE_ENDED}
     * {@link IVState#STATE_ERROR}
     * {@link IVState#STATE_IDLE}
     * {@link IVState#STATE_PAUSED}
     * {@link IVState#STATE_PLAYING}
     * {@link IVState#STATE_READIED}
     */
    default void onIVStateChanged(String state) {

    }

    /**
     * 数值组件数值改变时的回调
     */
    default void onNumvalsChanged(List<Numval> list, String numvalId, double before, double after) {
    }

    /**
     * 点击链接直接跳转
     */
    default boolean onHrefUrl(String href) {
        return true;
    }


    /**
     * 商品组件触发支付逻辑
     */
    default void onRequestPayment(String goodsImage,String goodsName,double price) {
    }

    /**
     * 打开小程序回调
     */
    default void onOpenMiniprogram(String momentType, String miniprogramId) {
    }

    /**
     * 背景IV视频中组件点击回调
     */
    default void onIVViewClick(String action) {
    }

    /**
     * 自定义组件的回调
     */
    default void onCustomNotify(String params) {
    }

    /**
     * 拨打电话
     */
    default boolean onCallPhone(String tel) {
        return true;
    }

    default void onOpenApp(String appid, String path) {

    }

    default void onPlayerCtrlActionCallback(PlayerCtrlAction playerCtrlAction) {

    }

    /**
     * Has the same signature as IVViewCustomPlayerCtrlImpl.onError, so one implementation can
     * serve both interfaces.
     */
    default void onError(int type, String error, Object p) {


    }

    default void switchVideoUrl(String videoUrl) {

    }
    /**
     * The host reports the outcome later through onSubmitSucceed or onSubmitFail on the passed
     * callback.
     */
    default boolean onFormComponentSubmit(FormComponentSubmitInfo formComponentSubmitInfo, IVViewFormComponentSubmitCallback iVViewFormComponentSubmitCallback){
        return false;
    }

    /**
     * 圈视频埋点上报
     */
    default void onEventCallback(EventCallback bundle) {

    }
    /**
     * Delivers the whole list at once rather than one interval per call.
     */
    default void  onVideoNodeIntervalCallback(List<VideoNodeInterval>videoNodeIntervals){

    }
}
