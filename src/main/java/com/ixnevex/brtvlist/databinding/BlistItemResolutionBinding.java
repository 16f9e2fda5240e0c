/*
 * Binds the imv_type image view and the resolution_name text view of the blist_item_resolution
 * layout to final fields on a LinearLayout root. inflate builds the root, optionally attaches it,
 * then calls bind, which either finds both views or throws naming the first missing one.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistItemResolutionBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvType;

  @NonNull
  public final TextView resolutionName;

  /**
   * Private, so a binding exists only after bind has found both views.
   */
  private BlistItemResolutionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imvType,
      @NonNull TextView resolutionName) {
    this.rootView = rootView;
    this.imvType = imvType;
    this.resolutionName = resolutionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false; attaching calls addView on parent
   * directly.
   */
  @NonNull
  public static BlistItemResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int blist_item_resolution = R.layout.blist_item_resolution;
    if (inflater instanceof LayoutInflater) {
      // Attaching is always false during inflation, so the addView below is the only step that
      // attaches the root.
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater, blist_item_resolution, parent, false);
    } else {
      root = inflater.inflate(blist_item_resolution, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static BlistItemResolutionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // If imv_type is found but resolution_name is not, the second check breaks with id equal to
      // R.id.resolution_name, and that name goes into the message.
      id = R.id.imv_type;
      ImageView imvType = rootView.findViewById(id);
      if (imvType == null) {
        break missingId;
      }

      id = R.id.resolution_name;
      TextView resolutionName = rootView.findViewById(id);
      if (resolutionName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new BlistItemResolutionBinding((LinearLayout) rootView, imvType, resolutionName);
    }
    // Only a break reaches here, so every successful call returns from inside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
