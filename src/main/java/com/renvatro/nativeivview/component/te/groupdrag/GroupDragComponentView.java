/*
 * Draws a group drag interaction in which option views are dragged onto "container" option views,
 * and tracks which option sits in which container. Touch down captures the start point, the
 * dragged view and the rectangles of the containers it may enter. Move shifts the view by the raw
 * touch delta, optionally snapping it to a nearby container. Release either accepts the drop into
 * a free container, updating the container-to-option map, or snaps the view back. When the number
 * of placements equals the number of visible containers, setResult checks every pairing against
 * combine_id and reports the outcome to the listener; the map lives across drags until the default
 * view is hidden.
 */
package com.renvatro.nativeivview.component.te.groupdrag;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renvatro.nativeivview.audioplayer.SoundManager;
import com.renvatro.nativeivview.component.te.TEComponentView;
import com.renvatro.nativeivview.model.EventResult;
import com.renvatro.nativeivview.model.VideoProtocolInfo.EventComponent;
import com.renvatro.nativeivview.model.VideoProtocolInfo.EventGlobalVal;
import com.renvatro.nativeivview.model.VideoProtocolInfo.EventOption;
import com.renvatro.nativeivview.model.VideoProtocolInfo.EventOptionCustom;
import com.renvatro.nativeivview.model.VideoProtocolInfo.EventOptionStatus;
import com.renvatro.nativeivview.model.ViewParams;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.optionview.ComponentOptionView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupDragComponentView extends TEComponentView {

	/**
	 * Rebuilt at each touch down; each entry keeps the container's index in component.options so a
	 * drop can be mapped back to its option.
	 */
	private List<ViewParams> containerViewParams = new ArrayList<>();
	/**
	 * Set by initData; setResult reports only when the placement map holds exactly this many
	 * entries.
	 */
	private int containerCount;
	/**
	 * During a move its left/top hold the unsnapped finger-driven position, so the snap test
	 * follows the finger rather than the snapped view.
	 */
	private ViewParams moveViewParams;
	private ComponentOptionView moveView;
	/**
	 * View position at touch down, to which each move adds the raw touch delta.
	 */
	private float oriX;
	private float oriY;
	/**
	 * Raw screen coordinates are used so the delta does not depend on the dragged view's own
	 * changing position.
	 */
	private float oriRawX;
	private float oriRawY;
	/**
	 * Keyed by container option_id; each option appears in at most one entry because every drop
	 * first removes its old key through getKey.
	 */
	private Map<String, EventOption> matcheResule = new HashMap<>();

	/**
	 * @param videoRotation 视频旋转角度
	 * @param scale 屏幕密度比
	 * @param globalVal 协议GlobalVal
	 * @param component 协议数据
	 */
	public GroupDragComponentView(Context context, float screenWidth, float screenHeight, float videoRotation, float scale, EventGlobalVal globalVal, EventComponent component) {
		super(context, screenWidth, screenHeight, videoRotation, scale, globalVal, component);
	}

	public GroupDragComponentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupDragComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initData(EventComponent component) {
		// Only visible options of type "container" are counted, so hidden containers never have to
		// be filled for a result.
		int count = 0;
		if (null != component) {
			List<EventOption> options = component.options;
			if (null != options && !options.isEmpty()) {
				for (EventOption option : options) {
					if (!option.hide_option) {
						if ("container".equals(option.type)) {
							count++;
						}
					}
				}
			}
		}
		containerCount = count;
	}

	@Override
	protected FrameLayout initResultView(EventComponent component, EventResult eventResult) {
		// Builds one result view per visible, condition-passing option whose outcome image is on
		// disk, placed at the option's own size and margins.
		FrameLayout resultContainer = new FrameLayout(getContext());
		if (null != component) {
			List<EventOption> options = component.options;
			if (null != options && !options.isEmpty()) {
				for (int i = 0; i < options.size(); i++) {
					EventOption option = options.get(i);
					if (!option.hide_option) {
						if (meetConditionsShow(option)) {
							// 根据交互结果，显示不同的展示效果
							EventOptionCustom custom = option.custom;
							if (null != custom) {
								EventOptionStatus optionStatus;
								int status;
								if (eventResult.triggerResult) {
									// Status 1 marks the success look and -1 the failure look for
									// ComponentOptionView.
									status = 1;
									optionStatus = custom.click_ended;
								} else {
									status = -1;
									optionStatus = custom.click_failed;
								}
								if (null != optionStatus) {
									long displayTime = optionStatus.display_time;
									String imageUrl = optionStatus.image_url;
									String imageObjectId = optionStatus.image_objid;
									if (!NativeViewUtils.isNullOrEmptyString(imageUrl)) {
										// 资源已下载完毕
										File imageFile = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(imageUrl, imageObjectId));
										if (imageFile.exists()) {
											int w = (int) option.getWidth();
											int h = (int) option.getHeight();
											int lM = (int) option.getLeft();
											int tM = (int) option.getTop();
											FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
											params.leftMargin = lM;
											params.topMargin = tM;
											ComponentOptionView optionView = new ComponentOptionView(getContext(), status, component, option, null);
											optionView.setTag(getResultOptionViewTag(option));
											resultContainer.addView(optionView, params);
											Message message = new Message();
											message.what = i;
											message.obj = option.option_id;
											// display_time is in seconds, so a value of 3 posts
											// the message after 3000 ms; the message carries the
											// option index and option_id for the handler.
											handler.sendMessageDelayed(message, displayTime * 1000);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return resultContainer;
	}

	@Override
	protected void onOptionTrigger(MotionEvent event, EventComponent component, int index,
			EventOption option) {
		super.onOptionTrigger(event, component, index, option);
    	// 触发组件交互
    	optionTrigger(component, option, true);

    	oriRawX = event.getRawX();
    	oriRawY = event.getRawY();

    	FrameLayout defaultView = getComponentDefaultView();
    	if (null != option && null != defaultView) {
        	View tagView = defaultView.findViewWithTag(getDefaultOptionViewTag(option));
        	if (tagView instanceof ComponentOptionView) {
        		moveView = (ComponentOptionView) tagView;
        		// The index stored here is the dragged option's own position in component.options.
        		moveViewParams = new ViewParams(index, moveView.getX(), moveView.getY(), moveView.getWidth(), moveView.getHeight());
			}
		}

		if (null != component && null != option && null != defaultView) {
        	// Cleared first so containers found for the previous drag cannot be matched by this
        	// one.
        	containerViewParams.clear();
			List<EventOption> options = component.options;
			if (null != options && !options.isEmpty()) {
				for (int i = 0; i < options.size(); i++) {
    				EventOption eventOption = options.get(i);
					if (!eventOption.hide_option) {
						if ("container".equals(eventOption.type)) {
							// 允许任意拖放，子选项可以随意拖动到任意容器中
							// 不允许任意拖放，子选项只能拖动到绑定容器中
							if (component.allow_dragging_error || option.option_id.equals(eventOption.combine_id)) {
								View tagView = defaultView.findViewWithTag(getDefaultOptionViewTag(eventOption));
								if (tagView instanceof ComponentOptionView) {
									ComponentOptionView view = (ComponentOptionView) tagView;
									// Only containers with a tagged ComponentOptionView in the
									// default view are added.
									containerViewParams.add(new ViewParams(i, view.getX(), view.getY(), view.getWidth(), view.getHeight()));
								}
							}

						}
					}
				}
			}
		}

    	if (null != moveView) {
    		oriX = moveView.getX();
    		oriY = moveView.getY();
		}
	}

	@Override
	protected void onOptionTriggerMove(MotionEvent event, EventComponent component, int index,
			EventOption option) {
		super.onOptionTriggerMove(event, component, index, option);
		// Example: touch down at raw x 100 and now at 130 gives dx 30, so a view that started at x
		// 50 moves to 80.
		float dx = event.getRawX() - oriRawX;
		float dy = event.getRawY() - oriRawY;
		if (null != moveView) {
			moveViewParams.left = oriX + dx;
			moveViewParams.top = oriY + dy;
			if (component.near_adsorb) {
				// 靠近吸附
				int containrerIndex = inNearScope(containerViewParams, moveViewParams);
				if (containrerIndex >= 0) {
					ViewParams containerViewParams = this.containerViewParams.get(containrerIndex);
					// 吸附
					float x = containerViewParams.left + (containerViewParams.width - moveViewParams.width) / 2;
					float y = containerViewParams.top + (containerViewParams.height - moveViewParams.height) / 2;
					moveView.setX(x);
					moveView.setY(y);
				} else {
					// 不吸附
					moveView.setX(moveViewParams.left);
					moveView.setY(moveViewParams.top);
				}
			} else {
				moveView.setX(moveViewParams.left);
				moveView.setY(moveViewParams.top);
			}
		}
	}

	@Override
	protected void onOptionTriggerAfter(MotionEvent event, EventComponent component, int index,
			EventOption option) {
		super.onOptionTriggerAfter(event, component, index, option);
		// 取消选中组件交互
    	optionTrigger(component, option, false);
		// 拖动结束，判断结果
		if (null != moveView && null != component) {
    		// Reads the view's actual position, which is container-centred if it was snapped
    		// during the move.
    		float x = moveView.getX();
    		float y = moveView.getY();
			float w = moveView.getWidth();
			float h = moveView.getHeight();
			ViewParams moveViewParams = new ViewParams(index, x, y, w, h);
			int containerMatchIndex;
			// Uses the same near test as the move step when snapping is on, so a view that was
			// snapped also matches on release.
			if (component.near_adsorb) {
				containerMatchIndex = inNearScope(containerViewParams, moveViewParams);
			} else {
				containerMatchIndex = inScope(containerViewParams, moveViewParams);
			}

			boolean inScope = false;
			boolean alreadyExist = false;
			if (containerMatchIndex >= 0) {
				inScope = true;
				ViewParams viewParams = containerViewParams.get(containerMatchIndex);
				int matchIndex = viewParams.optionIndex;
				// The stored index is checked against the options list before use.
				if (null != component.options && component.options.size() > matchIndex) {
					EventOption containerOption = component.options.get(matchIndex);
					EventOption eventOption = matcheResule.get(containerOption.option_id);
					if (null != eventOption) {
						if (!eventOption.option_id.equals(option.option_id)) {
							// The container already holds a different option, so this drop is
							// refused; the dragged option is also taken out of any container it
							// held before.
							alreadyExist = true;
							// 已有交互组件在此容器中
							String key = getKey(matcheResule, option);
							if (null != key) {
								matcheResule.remove(key);
							}
						}
					} else {
						// 该容器内没有交互组件
						String key = getKey(matcheResule, option);
						if (null != key) {
							matcheResule.remove(key);
						}
						// A free container takes the option after its earlier placement, if any,
						// has been removed, keeping the one-container-per-option rule.
						matcheResule.put(containerOption.option_id, option);
					}
				}
			} else {
				// 不在容器内
				String key = getKey(matcheResule, option);
				if (null != key) {
					matcheResule.remove(key);
				}
			}
			// An accepted drop stores the drop position on the option and re-evaluates the result;
			// dropping an option back into its own container also counts as accepted. A refused or
			// outside drop returns the view to the option's original left/top.
			if (inScope && !alreadyExist) {
				option.move = true;
				option.setMoveLeft(x);
				option.setMoveTop(y);
				setResult();
			} else {
				option.move = false;
				moveView.setX(option.getLeft());
				moveView.setY(option.getTop());
			}
		}
	}

	private void setResult() {
		// Example: with 3 visible containers, nothing is reported until 3 placements exist; the
		// result is true only if each placed option's combine_id equals its container's option_id.
		if (null != matcheResule && matcheResule.size() == containerCount) {
			boolean result = true;
			Iterator<String> iterator = matcheResule.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				EventOption eventOption = matcheResule.get(key);
				if (null == eventOption || !eventOption.combine_id.equals(key)) {
					result = false;
					break;
				}
			}
			// 触发结果
			if (null != listener) {
				listener.onGroupDragComponentTrigger(result);
			}
		}
	}

	@Override
	public void hideDeafaultComponentView() {
		super.hideDeafaultComponentView();
		// Clears placements so none survive hiding the default view.
		matcheResule.clear();
	}

	private String getKey(Map<String, EventOption> map, EventOption option) {
		// Linear search of the values by option_id; it returns the container key holding the
		// option, or null if the option is not placed.
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			EventOption eventOption = map.get(key);
			if (null != eventOption && eventOption.option_id.equals(option.option_id)) {
				return key;
			}
		}
		return null;
	}

	@Override
	protected void onOptionTriggerCancel(MotionEvent event, EventComponent component, int index,
			EventOption option) {
		super.onOptionTriggerCancel(event, component, index, option);
    	// Only ends the bound container's highlight.
    	optionTrigger(component, option, false);
	}


	/**
	 * 组件多选项交互时，需要触发子选项绑定关联关系
	 */
	private void optionTrigger(EventComponent component, EventOption option, boolean value) {
		// Finds the option whose option_id equals the dragged option's combine_id, that is, its
		// bound container. With value true it calls trigger() and plays click_on audio; with false
		// it calls triggerEnd().
		FrameLayout defaultView = getComponentDefaultView();
		if (null == defaultView) {
			return;
		}
		
		if (null == component || null == option) {
			return;
		}
		
		List<EventOption> options = component.options;
		if (null != options && !options.isEmpty()) {
			for (EventOption eventOption : options) {
				if (eventOption.option_id.equals(option.combine_id)) {
					// 触发交互
					if (!eventOption.hide_option) {
						if (meetConditionsShow(eventOption)) {
							View tagView = defaultView.findViewWithTag(getDefaultOptionViewTag(eventOption));
							if (tagView instanceof ComponentOptionView) {
								ComponentOptionView optionView = (ComponentOptionView) tagView;
								if (value) {
									optionView.trigger();
								} else {
									optionView.triggerEnd();
								}
							}
							if (value) {
								EventOptionCustom custom = eventOption.custom;
								if (null != custom) {
									EventOptionStatus optionStatus = custom.click_on;
									if (null != optionStatus) {
										String audioUrl = optionStatus.audio_url;
										String audioObjectId = optionStatus.audio_objid;
										if (!NativeViewUtils.isNullOrEmptyString(audioUrl)) {
											File file = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(audioUrl, audioObjectId));
											if (file.exists()) {
												SoundManager.getInstance().play(file.getAbsolutePath());
											}
										}
									}
								}
							}
						} else {
							// 不满足显示条件，不显示交互展示交互
							break;
						}
					} else {
						// A hidden bound option also stops the loop without triggering anything.
						break;
					}
				}
			}
		}
	}
}
