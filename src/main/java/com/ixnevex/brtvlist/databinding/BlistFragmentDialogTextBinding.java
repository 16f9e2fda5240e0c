/*
 * Gives typed access to the text dialog layout: a close image, a scroll view, a content text and
 * an intro text under a constraint root. inflate passes the new root to bind. bind looks the
 * children up by id, and it exposes the root twice: privately for getRoot and publicly as the
 * rootView field. If a child is missing, bind throws with that child's resource name.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistFragmentDialogTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootViewLayout;

  @NonNull
  public final ImageView imvClose;

  /**
   * This is the same object as rootViewLayout, so it is the layout root and not a child found by
   * id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvIntroT;

  private BlistFragmentDialogTextBinding(@NonNull ConstraintLayout rootViewLayout,
      @NonNull ImageView imvClose, @NonNull ConstraintLayout rootView,
      @NonNull ScrollView scrollView, @NonNull TextView tvContent, @NonNull TextView tvIntroT) {
    this.rootViewLayout = rootViewLayout;
    this.imvClose = imvClose;
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.tvContent = tvContent;
    this.tvIntroT = tvIntroT;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootViewLayout;
  }

  @NonNull
  public static BlistFragmentDialogTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistFragmentDialogTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // The layout is always inflated without attaching, so bind receives the layout root. The
    // parent, when given, only supplies layout params.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_fragment_dialog_text, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_fragment_dialog_text, parent,
          false);
    }
    // This needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistFragmentDialogTextBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // imv_close is looked up before the root is cast. If it is missing, the missing-view
      // exception comes before any type check of the root.
      id = R.id.imv_close;
      ImageView imvClose = rootView.findViewById(id);
      if (imvClose == null) {
        break missingId;
      }

      // This cast takes no lookup, so it cannot be missing. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_intro_t;
      TextView tvIntroT = rootView.findViewById(id);
      if (tvIntroT == null) {
        break missingId;
      }

      // The root is cast again here, so rootViewLayout and rootView are the same object.
      return new BlistFragmentDialogTextBinding((ConstraintLayout) rootView, imvClose, rootView1,
          scrollView, tvContent, tvIntroT);
    }
    // id holds the value of the lookup that broke out, and that gives the exception its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
