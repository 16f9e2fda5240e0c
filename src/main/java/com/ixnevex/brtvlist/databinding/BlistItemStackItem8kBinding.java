/*
 * Binds four child views of the blist_item_stack_item_8k layout to final fields on a
 * ConstraintLayout root: a RatioImageView, a TagTextView and two text views. inflate creates the
 * root, optionally attaches it to a parent, and passes it to bind. bind looks up the views in the
 * order imv, tv_icon_tag, tv_no, tv_title and throws on the first missing one, so a returned
 * binding always has all four fields set.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.view.RatioImageView;
import com.ixnevex.fc.component.core.view.TagTextView;

public final class BlistItemStackItem8kBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatioImageView imv;

  @NonNull
  public final TagTextView tvIconTag;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after all four lookups succeed.
   */
  private BlistItemStackItem8kBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatioImageView imv, @NonNull TagTextView tvIconTag, @NonNull TextView tvNo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imv = imv;
    this.tvIconTag = tvIconTag;
    this.tvNo = tvNo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemStackItem8kBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static BlistItemStackItem8kBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int blist_item_stack_item_8k = R.layout.blist_item_stack_item_8k;
    if (inflater instanceof LayoutInflater) {
      // Attaching is always false during inflation, so the root is attached only by the addView
      // below, and that happens before bind checks the views.
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater, blist_item_stack_item_8k, parent, false);
    } else {
      root = inflater.inflate(blist_item_stack_item_8k, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistItemStackItem8kBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is reset before each lookup; for example, if imv and tv_icon_tag are found but tv_no is
      // not, the third check breaks with id equal to R.id.tv_no, and tv_title is never looked up.
      id = R.id.imv;
      RatioImageView imv = rootView.findViewById(id);
      if (imv == null) {
        break missingId;
      }

      id = R.id.tv_icon_tag;
      // The element with this ID must be a TagTextView or a subclass; an element of another type
      // fails with ClassCastException instead of reaching the null check.
      TagTextView tvIconTag = rootView.findViewById(id);
      if (tvIconTag == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextView tvNo = rootView.findViewById(id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when every child
      // view was found.
      return new BlistItemStackItem8kBinding((ConstraintLayout) rootView, imv, tvIconTag, tvNo,
          tvTitle);
    }
    // Reached only through a break; the resource name of id tells which required view the layout
    // lacks, and the throw means bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
