/*
 * Binds a list item layout holding three text views, for an original price, a price and a title,
 * under a LinearLayout root. Both inflate overloads end in bind. bind fetches the three views by
 * id, in the order of the constructor's parameters. An instance exists only if all three were
 * found, so its fields are never null.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.usercenter.R;

public final class UserItemVipModel2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  private UserItemVipModel2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOriginalPrice, @NonNull TextView tvPrice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the LinearLayout that bind checked and cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserItemVipModel2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The instanceof test passes for any non-null inflater, so inflation runs through
   * XMLParseInstrumentation.inflate. attachToRoot is false: parent provides layout parameters
   * only, and any attaching happens below.
   */
  @NonNull
  public static UserItemVipModel2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.user_item_vip_model2, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater,
          R.layout.user_item_vip_model2, parent, false);
    }
    // This path calls addView, so parent cannot be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById runs only after the previous view was found. If tv_original_price is absent,
   * id is already R.id.tv_original_price and nothing else is searched. If tv_price is absent, id
   * has moved on to R.id.tv_price, so the message always names the first missing view.
   */
  @NonNull
  public static UserItemVipModel2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_original_price;
      TextView tvOriginalPrice = rootView.findViewById(id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new UserItemVipModel2Binding((LinearLayout) rootView, tvOriginalPrice, tvPrice,
          tvTitle);
    }
    // The message uses the resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
