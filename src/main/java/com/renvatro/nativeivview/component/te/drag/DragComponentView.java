/*
 * Drives the drag gesture over an option's view. On touch down it puts the other options in their
 * triggered state and records the raw touch point and the dragged view's start position. It also
 * gathers the bounds of every visible container option. Each move shifts the view by the finger's
 * raw delta and may snap it to a nearby container's centre when near_adsorb is set. On touch up it
 * tests the view against the containers and either reports the drop to the listener or returns the
 * view to its layout position. The fields carry state from touch down to the later handlers.
 */
package com.renvatro.nativeivview.component.te.drag;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.audioplayer.SoundManager;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.model.ViewParams;
import com.renvatro.nativeivview.utils.LogUtils;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.optionview.ComponentOptionView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DragComponentView extends TEComponentView {

    public DragComponentView(Context context, float scale, float componentRatio, float clickRatio, float maxClickRatio, VideoProtocolInfo.EventGlobalVal eventGlobalVal, VideoProtocolInfo.EventComponent eventComponent) {
        super(context, scale, componentRatio, clickRatio, maxClickRatio, eventGlobalVal, eventComponent);
    }

    public DragComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewParams moveViewParams;//移动View的参数信息
    private ComponentOptionView moveView;//移动的View
    private float oriRawX;//拖动开始时，触摸点的屏幕X坐标
    private float oriRawY;//拖动开始时，触摸点的屏幕Y坐标
    /**
     * Holds the view's x and y at the start of a drag; each move adds the raw finger delta to
     * these to place the view.
     */
    private float oriX;
    private float oriY;
    /**
     * Holds the bounds of each visible container, rebuilt on every touch down; each entry keeps
     * its option index so a hit can be mapped back to the options list.
     */
    private List<ViewParams> containerViewParams = new ArrayList<>();

    /**
     * Touch down puts the other options into their triggered state and plays their click_on
     * sounds. It then captures the state that the move and up handlers read, so it must run first
     * for each drag.
     */
    @Override
    protected void onOptionTrigger(MotionEvent event, VideoProtocolInfo.EventComponent eventComponent, int position, VideoProtocolInfo.EventOption option) {
        super.onOptionTrigger(event, eventComponent, position, option);
        optionTrigger(eventComponent, position, true);


        //get container views and view params
        oriRawX = event.getRawX();
        oriRawY = event.getRawY();
        LogUtils.d(TAG, "oriX=" + oriX);

        // The dragged view is found in the default layer by the option's tag; if no
        // ComponentOptionView carries that tag, moveView is not reassigned.
        FrameLayout componentDefaultView = getComponentDefaultView();
        if (option != null && componentDefaultView != null) {
            View findView = componentDefaultView.findViewWithTag(getDefaultOptionViewTag(option));
            if (findView instanceof ComponentOptionView) {
                moveView = (ComponentOptionView) findView;
                // Position and size are read from the live view rather than recomputed from the
                // option.
                moveViewParams = new ViewParams(position, moveView.getX(), moveView.getY(), moveView.getWidth(), moveView.getHeight());
            }
        }
        if (eventComponent != null && componentDefaultView != null) {
            // Cleared first so containers from a previous drag are not reused.
            containerViewParams.clear();
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null && !options.isEmpty()) {
                for (int optionIndex = 0; optionIndex < options.size(); optionIndex++) {
                    VideoProtocolInfo.EventOption eventOption = options.get(optionIndex);
                    // Only visible options whose type is exactly "container" become drop targets.
                    if (eventOption.hide_option || !"container".equals(eventOption.type)) {
                        continue;
                    }
                    View containerView = componentDefaultView.findViewWithTag(getDefaultOptionViewTag(eventOption));
                    if (containerView instanceof ComponentOptionView) {
                        ComponentOptionView containerOptionView = (ComponentOptionView) containerView;
                        containerViewParams.add(new ViewParams(optionIndex, containerOptionView.getX(), containerOptionView.getY(), containerOptionView.getWidth(), containerOptionView.getHeight()));
                    }
                }
            }
        }
        // Taken from the view's current position, which may already differ from the option's
        // layout position.
        if (moveView != null) {
            oriX = moveView.getX();
            oriY = moveView.getY();
        }
    }

    /**
     * Places the view at its start position plus the finger's raw screen delta. For example, a
     * touch down at raw (100, 200) with the view at (40, 60), then a move to (130, 190), gives
     * left 70 and top 50.
     */
    @Override
    protected void onOptionTriggerMove(MotionEvent event, VideoProtocolInfo.EventComponent eventComponent, int position, VideoProtocolInfo.EventOption option) {
        super.onOptionTriggerMove(event, eventComponent, position, option);
        float moveX = event.getRawX() - oriRawX;
        float moveY = event.getRawY() - oriRawY;
        if (moveView != null) {
            //move view
            moveViewParams.left = oriX + moveX;
            moveViewParams.top = oriY + moveY;

            //adsorb
            boolean isNearAdsorb = eventComponent.near_adsorb;
            // With near_adsorb on, coming near a container snaps the view to that container's
            // centre. moveViewParams keeps the unsnapped finger position, so the next move tests
            // nearness from the finger, not from the snapped spot.
            if (isNearAdsorb) {
                // A non-negative result is an index into containerViewParams, and a negative one
                // means no container.
                int isInNearScopeIndex = inNearScope(containerViewParams, moveViewParams);
                if (isInNearScopeIndex >= 0) {
                    ViewParams containerViewParams = this.containerViewParams.get(isInNearScopeIndex);
                    float containerWidth = containerViewParams.width;
                    float containerHeight = containerViewParams.height;
                    float moveWidth = moveViewParams.width;
                    float moveHeight = moveViewParams.height;
                    LogUtils.d(TAG, "containerWidth=" + containerWidth + "---" + "containerHeight=" + containerHeight);
                    LogUtils.d(TAG, "moveWidth=" + moveWidth + "---" + "moveHeight=" + moveHeight);
                    // Centering example: a container with left 300 and width 120 and a dragged
                    // width of 80 give x = 300 + (120 - 80) / 2 = 320; moveX and moveY are reused
                    // here as absolute coordinates.
                    moveX = containerViewParams.left + (containerViewParams.width - moveViewParams.width) / 2;
                    moveY = containerViewParams.top + (containerViewParams.height - moveViewParams.height) / 2;
                    moveView.setX(moveX);
                    moveView.setY(moveY);
                } else {
                    moveView.setX(moveViewParams.left);
                    moveView.setY(moveViewParams.top);
                }
            } else {
                moveView.setX(moveViewParams.left);
                moveView.setY(moveViewParams.top);
            }
        }
    }

    /**
     * Touch up ends the other options' triggered state, then decides the drop from where the view
     * actually sits, which after snapping is the container's centre.
     */
    @Override
    protected void onOptionTriggerAfter(MotionEvent event, VideoProtocolInfo.EventComponent eventComponent, int position, VideoProtocolInfo.EventOption option) {
        super.onOptionTriggerAfter(event, eventComponent, position, option);
        optionTrigger(eventComponent, position, false);
        if (moveView != null) {
            float moveViewLeft = moveView.getX();
            float moveViewTop = moveView.getY();
            float moveViewWidth = moveView.getWidth();
            float moveViewHeight = moveView.getHeight();
            //check whether the moved view lands in a container
            boolean isTriggerSuccess = false;
            int containerIndex = 0;
            if (eventComponent != null) {
                ViewParams moveViewParams = new ViewParams(position, moveViewLeft, moveViewTop, moveViewWidth, moveViewHeight);

                boolean near_adsorb = eventComponent.near_adsorb;
                int inContainerIndex;
                // The near test used during the move applies when near_adsorb is set, otherwise
                // inScope; either way the hit index is converted to the container's index in the
                // options list.
                if (near_adsorb) {
                    inContainerIndex = inNearScope(containerViewParams, moveViewParams);
                } else {
                    inContainerIndex = inScope(containerViewParams, moveViewParams);
                }
                if (inContainerIndex >= 0) {
                    containerIndex = containerViewParams.get(inContainerIndex).optionIndex;
                    isTriggerSuccess = true;
                }
            }

            // A hit marks the option as moved, saves the drop position and reports the dragged and
            // container indices; a miss puts the view back at the option's layout position.
            if (isTriggerSuccess) {
                option.move = true;
                option.setMoveLeft(moveViewLeft);
                option.setMoveTop(moveViewTop);
                if (listener != null) {
                    listener.onDragComponentTrigger(position, containerIndex);
                }
            } else {
                option.move = false;
                moveView.setX(option.getLeft());
                moveView.setY(option.getTop());
            }
        }
    }

    /**
     * A cancelled gesture ends the other options' triggered state and, if a view was captured,
     * returns it to its layout position; no drop is reported.
     */
    @Override
    protected void onOptionTriggerCancel(MotionEvent event, VideoProtocolInfo.EventComponent eventComponent, int position, VideoProtocolInfo.EventOption option) {
        super.onOptionTriggerCancel(event, eventComponent, position, option);
        optionTrigger(eventComponent, position, false);
        if (moveView != null) {
            option.move = false;
            moveView.setX(option.getLeft());
            moveView.setY(option.getTop());
        }
    }

    /**
     * Switches every other option that is visible and passes meetConditionsShow into or out of its
     * triggered state, skipping the dragged position. When starting, it also plays each such
     * option's click_on audio if the file is downloaded, so several sounds may start at once.
     */
    private void optionTrigger(VideoProtocolInfo.EventComponent eventComponent, int position, boolean isTrigger) {
        FrameLayout componentDefaultView = getComponentDefaultView();
        if (componentDefaultView != null && eventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null && !options.isEmpty()) {
                for (int optionIndex = 0; optionIndex < options.size(); optionIndex++) {
                    if (optionIndex != position) {
                        VideoProtocolInfo.EventOption eventOption = options.get(optionIndex);
                        if (eventOption.hide_option || !meetConditionsShow(eventOption)) {
                            continue;
                        }
                        // An option that has no ComponentOptionView in the default layer still
                        // gets its click_on sound played.
                        View optionView = componentDefaultView.findViewWithTag(getDefaultOptionViewTag(eventOption));
                        if (optionView instanceof ComponentOptionView) {
                            ComponentOptionView option = (ComponentOptionView) optionView;
                            if (isTrigger) {
                                option.trigger();
                            } else {
                                option.triggerEnd();
                            }
                        }
                        if (isTrigger) {
                            VideoProtocolInfo.EventOptionCustom optionCustom = eventOption.custom;
                            if (optionCustom != null) {
                                String audioUrl = null;
                                String audioObjID = null;
                                VideoProtocolInfo.EventOptionStatus clickOnStatus = optionCustom.click_on;
                                if (clickOnStatus != null) {
                                    audioUrl = clickOnStatus.audio_url;
                                    audioObjID = clickOnStatus.audio_objid;
                                }
                                //play the audio file of the click-on status
                                if (!NativeViewUtils.isNullOrEmptyString(audioUrl)) {
                                    File audioFile = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(audioUrl, audioObjID));
                                    if (audioFile.exists()) {
                                        SoundManager.getInstance().play(audioFile.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the result overlay from every visible option that passes its conditions and has its
     * chosen status image downloaded. Each gets a view at its layout bounds: the dragged and
     * target options get state 1 with click_ended, and all the others get -1 with click_failed.
     */
    @Override
    protected FrameLayout initResultView(VideoProtocolInfo.EventComponent eventComponent, final EventResult eventResult) {
        FrameLayout eventComponentResultView = new FrameLayout(getContext());

        if (eventComponent != null) {
            List<VideoProtocolInfo.EventOption> options = eventComponent.options;
            if (options != null && !options.isEmpty()) {
                for (int optionIndex = 0; optionIndex < options.size(); optionIndex++) {
                    VideoProtocolInfo.EventOption eventOption = options.get(optionIndex);
                    if (eventOption.hide_option || !meetConditionsShow(eventOption)) {
                        continue;
                    }
                    VideoProtocolInfo.EventOptionCustom optionCustom = eventOption.custom;
                    if (optionCustom != null) {

                        VideoProtocolInfo.EventOptionStatus optionStatus;
                        //移动对象、目标对象触发终结状态
                        if (optionIndex == eventResult.targetOptionPosition || optionIndex == eventResult.optionPosition) {
                            optionStatus = optionCustom.click_ended;
                        } else {
                            optionStatus = optionCustom.click_failed;
                        }
                        if (optionStatus != null) {
                            long displayTime = optionStatus.display_time;
                            String imageUrl = optionStatus.image_url;
                            String imageObjID = optionStatus.image_objid;

                            if (!NativeViewUtils.isNullOrEmptyString(imageUrl)) {
                                File imageFile = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(imageUrl, imageObjID));
                                if (imageFile.exists()) {

                                    int viewWidth = (int) eventOption.getWidth();
                                    int viewHeight = (int) eventOption.getHeight();
                                    int viewX = (int) eventOption.getLeft();
                                    int viewY = (int) eventOption.getTop();

                                    FrameLayout.LayoutParams optionLayoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                                    optionLayoutParams.leftMargin = viewX;
                                    optionLayoutParams.topMargin = viewY;
                                    ComponentOptionView optionView = new ComponentOptionView(getContext(), optionIndex == eventResult.targetOptionPosition || optionIndex == eventResult.optionPosition ? 1 : -1, eventComponent, eventOption, null);
                                    optionView.setTag(getResultOptionViewTag(eventOption));
                                    eventComponentResultView.addView(optionView, optionLayoutParams);
                                    // Each added view schedules its own handler message after
                                    // display_time seconds, carrying the option index and
                                    // option_id; an option without a downloaded image gets neither
                                    // a view nor a message.
                                    Message message = new Message();
                                    message.what = optionIndex;
                                    message.obj = eventOption.option_id;
                                    handler.sendMessageDelayed(message, displayTime * 1000L);
                                }
                            }
                        }
                    }
                }
            }
        }
        return eventComponentResultView;
    }
}
