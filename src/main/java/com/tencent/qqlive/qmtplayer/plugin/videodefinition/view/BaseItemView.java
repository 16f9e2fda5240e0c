/*
 * Abstract RelativeLayout base for list item views typed by their item data. Both constructors end
 * in initView, where subclasses build their layout. initView runs inside the superclass
 * constructor, so subclass fields initialised at their declaration are not yet set at that point.
 * The listeners are stored for subclasses to call.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qqlive.qmtplayer.plugin.videodefinition.IOnPlayStateListener;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.IOnSelectedListener;

public abstract class BaseItemView<T> extends RelativeLayout {
  protected IOnSelectedListener mSelectListener;
  protected IOnPlayStateListener mPlayStateListener;

  public BaseItemView(Context context) {
    this(context, null);
  }

  public BaseItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public void setPlayerStateListener(IOnPlayStateListener listener) {
    mPlayStateListener = listener;
  }

  public void setSelectedListener(IOnSelectedListener listener) {
    mSelectListener = listener;
  }

  public abstract void initView();

  /**
   * Subclasses restyle the item for its selected or unselected state.
   */
  public abstract void setItemColor(boolean isSelected);

  public abstract void fillDataToView(T itemData);
}
