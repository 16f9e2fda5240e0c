/*
 * Binds a product item layout with one image and two text views under a LinearLayout root. inflate
 * produces the tree and passes its root to bind. bind looks up the three children by id and only
 * then calls the private constructor. A layout without any one of these ids makes bind throw
 * NullPointerException naming it.
 */
package com.ixnevex.usercenter.databinding;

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
import com.ixnevex.usercenter.R;

public final class UserItemVipProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imv;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvName;

  private UserItemVipProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView imv,
      @NonNull TextView tvDes, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imv = imv;
    this.tvDes = tvDes;
    this.tvName = tvName;
  }

  /**
   * Gives back the root that bind received, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserItemVipProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Every non-null inflater is a LayoutInflater, so the XMLParseInstrumentation.inflate branch
   * runs. false as attachToRoot means the root comes back unattached.
   */
  @NonNull
  public static UserItemVipProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.user_item_vip_product, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater,
          R.layout.user_item_vip_product, parent, false);
    }
    // Attaching requires parent to be non-null when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is imv, tv_des, tv_name, and the first miss breaks out with id set to that view's id.
   * For example, a missing tv_des skips the tv_name lookup and reports tv_des. A root that is not
   * a LinearLayout makes the cast throw ClassCastException.
   */
  @NonNull
  public static UserItemVipProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imv;
      ImageView imv = rootView.findViewById(id);
      if (imv == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new UserItemVipProductBinding((LinearLayout) rootView, imv, tvDes, tvName);
    }
    // Only reached by a break; id picks the reported name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
