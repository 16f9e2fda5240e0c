/*
 * Binds a fragment layout with a scrolling root, a RecyclerView, a RecyclerviewAtViewPager2 list
 * and a text view. inflate creates the views and calls bind. bind resolves the three children by
 * id before the constructor stores them. The root is a NestedScrollView, so getRoot and the cast
 * in bind use that type.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.usercenter.R;
import com.ixnevex.usercenter.view.RecyclerviewAtViewPager2;

public final class UserFragmentVipBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView productRv;

  @NonNull
  public final RecyclerviewAtViewPager2 subRv;

  @NonNull
  public final TextView tvDes;

  private UserFragmentVipBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView productRv, @NonNull RecyclerviewAtViewPager2 subRv,
      @NonNull TextView tvDes) {
    this.rootView = rootView;
    this.productRv = productRv;
    this.subRv = subRv;
    this.tvDes = tvDes;
  }

  /**
   * Covariant override of the ViewBinding getter, returning the NestedScrollView stored by the
   * constructor.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null inflater always satisfies the instanceof check, so XMLParseInstrumentation.inflate
   * inflates the layout. attachToRoot is fixed to false, so the layout's own root reaches bind.
   */
  @NonNull
  public static UserFragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.user_fragment_vip, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater,
          R.layout.user_fragment_vip, parent, false);
    }
    // parent is used here only if attachToParent is true, and must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first id with no view. With sub_rv missing, id is R.id.sub_rv at the break
   * and tv_des is never searched. If a view with id sub_rv exists but is not a
   * RecyclerviewAtViewPager2, assigning it throws ClassCastException, not the NullPointerException
   * below.
   */
  @NonNull
  public static UserFragmentVipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.product_rv;
      RecyclerView productRv = rootView.findViewById(id);
      if (productRv == null) {
        break missingId;
      }

      id = R.id.sub_rv;
      RecyclerviewAtViewPager2 subRv = rootView.findViewById(id);
      if (subRv == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      return new UserFragmentVipBinding((NestedScrollView) rootView, productRv, subRv, tvDes);
    }
    // Converts the remembered id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
