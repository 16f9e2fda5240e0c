/*
 * Binds the live tag view layout, a VideoTagLayout root containing a LoadingImageView and a tag
 * name text. Both inflate overloads inflate it detached, add it to the parent on request and call
 * bind. bind resolves loading_view and name_tag_view by id before taking the root itself as
 * vtlTag. Every public field is set once in the private constructor, which only bind calls.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.fc.component.core.view.LoadingImageView;
import com.ixnevex.fc.component.core.view.VideoTagLayout;

public final class BlistLayoutLiveTagViewBinding implements ViewBinding {
  @NonNull
  private final VideoTagLayout rootView;

  @NonNull
  public final LoadingImageView loadingView;

  @NonNull
  public final TextView nameTagView;

  @NonNull
  public final VideoTagLayout vtlTag;

  private BlistLayoutLiveTagViewBinding(@NonNull VideoTagLayout rootView,
      @NonNull LoadingImageView loadingView, @NonNull TextView nameTagView,
      @NonNull VideoTagLayout vtlTag) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.nameTagView = nameTagView;
    this.vtlTag = vtlTag;
  }

  @Override
  @NonNull
  public VideoTagLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistLayoutLiveTagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistLayoutLiveTagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The wrapper is always passed false; the addView below attaches instead, which needs a
    // non-null parent.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_layout_live_tag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistLayoutLiveTagViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // Lookups run in order and id is updated first, so a missing loading_view is reported even if
    // name_tag_view is also absent.
    missingId: {
      id = R.id.loading_view;
      LoadingImageView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.name_tag_view;
      TextView nameTagView = rootView.findViewById(id);
      if (nameTagView == null) {
        break missingId;
      }

      // vtlTag is the root itself, so it and getRoot() are the same object. A root that is not a
      // VideoTagLayout throws ClassCastException only after both children are found.
      VideoTagLayout vtlTag = (VideoTagLayout) rootView;

      return new BlistLayoutLiveTagViewBinding((VideoTagLayout) rootView, loadingView, nameTagView,
          vtlTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
