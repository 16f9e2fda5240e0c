/*
 * Binds six child views of the blist_item_play_search_user layout, four text views and two image
 * views, to final fields on a ConstraintLayout root. inflate creates the root, optionally adds it
 * to a parent, and passes it to bind. bind checks each view in a fixed order and throws on the
 * first one it cannot find, so a returned instance always has every field set.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistItemPlaySearchUserBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fensi;

  @NonNull
  public final ImageView imageGuanzhu;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final TextView matrixName;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvIndcator;

  /**
   * Private, so callers cannot build a binding with missing views; bind is the only caller and
   * passes views in field order.
   */
  private BlistItemPlaySearchUserBinding(@NonNull ConstraintLayout rootView, @NonNull TextView fensi,
      @NonNull ImageView imageGuanzhu, @NonNull ImageView imageLogo, @NonNull TextView matrixName,
      @NonNull TextView tvFans, @NonNull TextView tvIndcator) {
    this.rootView = rootView;
    this.fensi = fensi;
    this.imageGuanzhu = imageGuanzhu;
    this.imageLogo = imageLogo;
    this.matrixName = matrixName;
    this.tvFans = tvFans;
    this.tvIndcator = tvIndcator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistItemPlaySearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws at addView, so callers that attach must pass a
   * container.
   */
  @NonNull
  public static BlistItemPlaySearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int blist_item_play_search_user = R.layout.blist_item_play_search_user;
    if (inflater instanceof LayoutInflater) {
      // Attaching is always false during inflation; the explicit addView below is the only step
      // that attaches the root.
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater, blist_item_play_search_user, parent, false);
    } else {
      root = inflater.inflate(blist_item_play_search_user, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws after the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static BlistItemPlaySearchUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is reset before each lookup; for example, if fensi, image_guanzhu and image_logo are
      // found but matrix_name is not, the fourth check breaks with id equal to R.id.matrix_name,
      // and later views are never looked up.
      id = R.id.fensi;
      TextView fensi = rootView.findViewById(id);
      if (fensi == null) {
        break missingId;
      }

      id = R.id.image_guanzhu;
      ImageView imageGuanzhu = rootView.findViewById(id);
      if (imageGuanzhu == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = rootView.findViewById(id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.matrix_name;
      TextView matrixName = rootView.findViewById(id);
      if (matrixName == null) {
        break missingId;
      }

      id = R.id.tv_fans;
      TextView tvFans = rootView.findViewById(id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.id.tv_indcator;
      TextView tvIndcator = rootView.findViewById(id);
      if (tvIndcator == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all six views
      // exist.
      return new BlistItemPlaySearchUserBinding((ConstraintLayout) rootView, fensi, imageGuanzhu,
          imageLogo, matrixName, tvFans, tvIndcator);
    }
    // Reached only after a break; the resource name of id tells which required view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
