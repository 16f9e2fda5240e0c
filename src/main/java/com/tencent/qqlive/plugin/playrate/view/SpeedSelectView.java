/*
 * A panel of speed options built from an inflated layout, where each shown option is a holder
 * binding one text view to a fixed speed. The constructor fills the view-id-to-string map, then
 * inflates the layout and creates holders. Options from 0.5x to 1.5x are always added; 2x and 3x
 * are added only when the platform version allows. A click passes the option's speed to the
 * registered listener. showSpeedView recolours each holder by comparing its speed with the one
 * given.
 */
package com.tencent.qqlive.plugin.playrate.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tencent.qqlive.plugin.playrate.R;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.capability.AppContext;
import app.capability.ColorParser;

public class SpeedSelectView extends ConstraintLayout {

	public static final String VIDEO_JCE_OVERPAGE_VIEW = "video_jce_overpage_view";
	
	private static final String SMALL_DOUBLE_SPEED_MORE_OVER = "small_double_speed_more_over";
	
	public static final String SPEED_CNFRM_TYPE = "speed_cnfrm_type";
	public static final String SPEED_CNFRM = "speed_cnfrm";

	public static final String TAG = "SpeedSelectView";

	private View mSpeed2XBtn;
	private View mSpeed3XBtn;
	/**
	 * Holds only the options that are shown; a hidden 2x or 3x button gets no holder, so
	 * showSpeedView never recolours it.
	 */
	private ArrayList<SpeedSelectionHolder> mSelectionHolderList = new ArrayList<>();

	private OnSpeedItemClickListener mOnSpeedItemClickListener;
	/**
	 * Keys are option view ids and values are string resource ids; an entry exists for all seven
	 * buttons, whether shown or not.
	 */
	private final Map<Integer, Integer> mBtnIDAndTextIDMap = new HashMap<>();
	private View mLayout;

	public interface OnSpeedItemClickListener {
		void onItemClick(float speed);
	}

	/**
	 * An inner class, so its click handler can reach the outer listener and the id map.
	 */
	private class SpeedSelectionHolder implements View.OnClickListener {

		private View mRootView;
		private TextView mTextView;
		private float mHolderSpeed;
		private int mTextId;

		/**
		 * textId is the view id of the option inside rootView, not a string id; the click listener
		 * goes on that text view.
		 */
		public SpeedSelectionHolder(View rootView, int textId, float speed) {
			mRootView = rootView;
			mTextId = textId;
			mTextView = mRootView.findViewById(textId);
			mHolderSpeed = speed;
			mTextView.setOnClickListener(this);
		}

		/**
		 * btnId is a view id; the lookup resolves the matching string resource, and an id missing
		 * from the map is skipped.
		 */
		private void reportBtnClick(int btnId) {
			Integer textID = mBtnIDAndTextIDMap.get(btnId);
			if (textID != null) {
				AndroidUtils.getString2(textID);
			}
		}

		private void setViewHighlight(boolean isHighlight) {
			if (isHighlight) {
				// Highlighted options use old_kc3 and the others use skin_c1, both resolved
				// against the application context.
				mTextView.setTextColor(ColorParser.getColor(R.color.old_kc3, AppContext.getApplication()));
			} else {
				mTextView.setTextColor(ColorParser.getColor(R.color.skin_c1, AppContext.getApplication()));
			}
		}

		@Override
		public void onClick(View v) {
			MethodInfo.onClickEventEnter(v, SpeedSelectView.class);
			// With no listener registered, a click only runs the lookup in reportBtnClick.
			if (mOnSpeedItemClickListener != null) {
				mOnSpeedItemClickListener.onItemClick(mHolderSpeed);
			}
			// Passes the view id, which is the key type the map uses.
			reportBtnClick(mTextId);
			MethodInfo.onClickEventEnd();
		}

		public void setEnable(boolean enabled) {
			mTextView.setEnabled(enabled);
		}

		public void setSelection(float speed) {
			// Equality is decided by AndroidUtils.isFloatEqual rather than by comparing floats
			// with ==.
			setViewHighlight(AndroidUtils.isFloatEqual(speed, mHolderSpeed));
		}
	}

	private void addSpeedSelectionHolder(View rootView, int btnId, float speed) {
		mSelectionHolderList.add(new SpeedSelectionHolder(rootView, btnId, speed));
	}

	public SpeedSelectView(Context context) {
		super(context);
		// The map is filled first; holders created in initView read it only when clicked.
		initButtonAndStringMap();
		initView(context);
	}

	private void initSpeedBtn(View rootView) {
		// Both buttons are looked up even when they will be hidden, so their visibility can be set
		// below.
		mSpeed2XBtn = rootView.findViewById(R.id.speed200);
		mSpeed3XBtn = rootView.findViewById(R.id.speed300);

		addSpeedSelectionHolder(rootView, R.id.speed050, 0.5f);
		addSpeedSelectionHolder(rootView, R.id.speed075, 0.75f);
		addSpeedSelectionHolder(rootView, R.id.speed100, 1f);
		addSpeedSelectionHolder(rootView, R.id.speed125, 1.25f);
		addSpeedSelectionHolder(rootView, R.id.speed150, 1.5f);

		// 2x requires Lollipop (API 21) or newer; on older versions the button is hidden and gets
		// no holder.
		if (showSpeed2xEnable()) {
			addSpeedSelectionHolder(rootView, R.id.speed200, 2f);
		} else {
			mSpeed2XBtn.setVisibility(GONE);
		}
		// 3x requires Android P (API 28) or newer, and its visibility is set explicitly in both
		// branches.
		if (showSpeed3xEnable()) {
			mSpeed3XBtn.setVisibility(VISIBLE);
			addSpeedSelectionHolder(rootView, R.id.speed300, 3f);
		} else {
			mSpeed3XBtn.setVisibility(GONE);
		}
	}

	private void initButtonAndStringMap() {
		mBtnIDAndTextIDMap.put(R.id.speed050, R.string.speed_play_0p5x);
		mBtnIDAndTextIDMap.put(R.id.speed075, R.string.speed_play_0p75x);
		mBtnIDAndTextIDMap.put(R.id.speed100, R.string.speed_play_1x);
		mBtnIDAndTextIDMap.put(R.id.speed125, R.string.speed_play_1_2_5x);
		mBtnIDAndTextIDMap.put(R.id.speed150, R.string.speed_play_1_5x);
		mBtnIDAndTextIDMap.put(R.id.speed200, R.string.speed_play_2x);
		mBtnIDAndTextIDMap.put(R.id.speed300, R.string.speed_play_3x);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mLayout =  XMLParseInstrumentation.inflate(inflater, R.layout.qmt_speed_select_layout, this);
		initSpeedBtn(mLayout);
	}

	private boolean showSpeed2xEnable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	private boolean showSpeed3xEnable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

	public void setOnItemClickListener(OnSpeedItemClickListener listener) {
		mOnSpeedItemClickListener = listener;
	}

	/**
	 * Each holder is highlighted when its speed matches and reset otherwise; a speed that matches
	 * no option, such as 1.75, leaves every option in the normal colour.
	 */
	public void showSpeedView(float speed) {
		if (mSelectionHolderList != null) {
			for (SpeedSelectionHolder holder : mSelectionHolderList) {
				holder.setSelection(speed);
			}
		}
	}
}
