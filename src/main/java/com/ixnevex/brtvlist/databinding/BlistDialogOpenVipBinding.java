/*
 * Gives typed access to the close image, button text and title text of the open-VIP dialog layout.
 * inflate builds the tree and passes its root to bind, which finds all three by id or throws,
 * naming the first one it could not find.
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

public final class BlistDialogOpenVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final TextView tvTitle;

  private BlistDialogOpenVipBinding(@NonNull LinearLayout rootView, @NonNull ImageView imvClose,
      @NonNull TextView tvBtn, @NonNull TextView tvTitle) {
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
  public static BlistDialogOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistDialogOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // The layout is always inflated without attaching, so the layout root comes back for bind. The
    // parent, when given, only supplies layout params.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_dialog_open_vip, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_dialog_open_vip, parent,
          false);
    }
    // A true flag with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistDialogOpenVipBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The close image is checked first, so it is the one reported if every view is missing.
      id = R.id.imv_close;
      ImageView imvClose = rootView.findViewById(id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = rootView.findViewById(id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new BlistDialogOpenVipBinding((LinearLayout) rootView, imvClose, tvBtn, tvTitle);
    }
    // id keeps the value of the lookup that broke out, which gives the exception its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
