/*
 * Maps the open-VIP dialog layout onto one close image, one button and one title text, all held
 * with the root. inflate and the single-argument overload both end in bind. bind searches the tree
 * by id and only builds an instance once all three views are found. Views are located once here,
 * so later code reads the public fields and does not search again.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.usercenter.R;

public final class UserDialogOpenVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final Button tvBtn;

  @NonNull
  public final TextView tvTitle;

  private UserDialogOpenVipBinding(@NonNull LinearLayout rootView, @NonNull ImageView imvClose,
      @NonNull Button tvBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imvClose = imvClose;
    this.tvBtn = tvBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDialogOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The instanceof check holds for every non-null inflater, which sends inflation through
   * XMLParseInstrumentation.inflate. false is always passed as attachToRoot, so the new root is
   * detached until the step below.
   */
  @NonNull
  public static UserDialogOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.user_dialog_open_vip, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater,
          R.layout.user_dialog_open_vip, parent, false);
    }
    // parent may be null only while attachToParent is false; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block lets one throw serve every missing view. For example, if imv_close is
   * absent, the break happens at once with id equal to R.id.imv_close, and tv_btn and tv_title are
   * never looked up. The view found for tv_btn must be a Button, or the assignment fails with
   * ClassCastException.
   */
  @NonNull
  public static UserDialogOpenVipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imv_close;
      ImageView imvClose = rootView.findViewById(id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      Button tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new UserDialogOpenVipBinding((LinearLayout) rootView, imvClose, tvBtn, tvTitle);
    }
    // The message carries the resource name rather than the raw int, so it reads as the id in the
    // layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
