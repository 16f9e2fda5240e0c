/*
 * Gives typed access to the views of the play search screen layout, so callers read fields instead
 * of repeating id lookups. Either inflate overload builds the view tree from that layout and hands
 * its root to bind. bind finds eleven required child views by id and stores them, with the root,
 * in one object whose fields are all final. bind can also be called on a tree that was inflated
 * elsewhere. A lookup that finds nothing ends in an exception naming the missing id, so a binding
 * that is returned never holds a null view.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.view.ZFlowLayout;
import com.ixnevex.fc.component.core.view.keyboard.TouchEditText;

/**
 * The only way to get an instance is through bind, because the constructor is private.
 */
public final class BlistActivityPlaySearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TouchEditText editSearch;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final FrameLayout frameHistory;

  @NonNull
  public final FrameLayout frameSearch;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final RecyclerView recyclerHot;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout titleContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClearDb;

  @NonNull
  public final ZFlowLayout zflowLayout;

  private BlistActivityPlaySearchBinding(@NonNull FrameLayout rootView,
      @NonNull TouchEditText editSearch, @NonNull FrameLayout fl,
      @NonNull FrameLayout frameHistory, @NonNull FrameLayout frameSearch,
      @NonNull ImageView imageDelete, @NonNull RecyclerView recyclerHot,
      @NonNull NestedScrollView scrollView, @NonNull FrameLayout titleContainer,
      @NonNull TextView tvCancel, @NonNull TextView tvClearDb, @NonNull ZFlowLayout zflowLayout) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.fl = fl;
    this.frameHistory = frameHistory;
    this.frameSearch = frameSearch;
    this.imageDelete = imageDelete;
    this.recyclerHot = recyclerHot;
    this.scrollView = scrollView;
    this.titleContainer = titleContainer;
    this.tvCancel = tvCancel;
    this.tvClearDb = tvClearDb;
    this.zflowLayout = zflowLayout;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout. This holds because bind casts the root to
   * FrameLayout before it builds the object.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistActivityPlaySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so the layout params declared on the root in XML are not applied.
    // The caller must add the view to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistActivityPlaySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so the call returns the layout root
    // itself and not the parent, which is what bind needs. A non-null parent only supplies layout
    // params.
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_activity_play_search, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_activity_play_search, parent,
          false);
    }
    // Attaching is done here instead. It needs a non-null parent: passing true with a null parent
    // fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistActivityPlaySearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the error names the first one
      // in this sequence.
      id = R.id.edit_search;
      TouchEditText editSearch = rootView.findViewById(id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = rootView.findViewById(id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.frame_history;
      FrameLayout frameHistory = rootView.findViewById(id);
      if (frameHistory == null) {
        break missingId;
      }

      id = R.id.frame_search;
      FrameLayout frameSearch = rootView.findViewById(id);
      if (frameSearch == null) {
        break missingId;
      }

      id = R.id.image_delete;
      ImageView imageDelete = rootView.findViewById(id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.recycler_hot;
      RecyclerView recyclerHot = rootView.findViewById(id);
      if (recyclerHot == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_container;
      FrameLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_clear_db;
      TextView tvClearDb = rootView.findViewById(id);
      if (tvClearDb == null) {
        break missingId;
      }

      id = R.id.zflowLayout;
      ZFlowLayout zflowLayout = rootView.findViewById(id);
      if (zflowLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new BlistActivityPlaySearchBinding((FrameLayout) rootView, editSearch, fl,
          frameHistory, frameSearch, imageDelete, recyclerHot, scrollView, titleContainer, tvCancel,
          tvClearDb, zflowLayout);
    }
    // This is reached only through a break. At that point id still holds the id that was not
    // found, and getResourceName turns it into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
