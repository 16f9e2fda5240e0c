/*
 * Binds the layout shown when opening VIP succeeds: a done button, two images and two text views
 * under a LinearLayout root. inflate creates the tree and delegates to bind. bind finds the five
 * children by id in a fixed order and constructs the instance only when every one exists. A layout
 * lacking any of these ids makes bind throw NullPointerException instead of returning.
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

public final class UserDialogOpenVipSucceedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageView imv;

  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvIntro;

  private UserDialogOpenVipSucceedBinding(@NonNull LinearLayout rootView, @NonNull Button btnDone,
      @NonNull ImageView imv, @NonNull ImageView imvClose, @NonNull TextView tvDate,
      @NonNull TextView tvIntro) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.imv = imv;
    this.imvClose = imvClose;
    this.tvDate = tvDate;
    this.tvIntro = tvIntro;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDialogOpenVipSucceedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Because the inflater is typed LayoutInflater, the instanceof test passes whenever it is
   * non-null, and XMLParseInstrumentation.inflate does the work. attachToRoot stays false so that
   * bind always receives the layout's own root, not parent.
   */
  @NonNull
  public static UserDialogOpenVipSucceedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.user_dialog_open_vip_succeed, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater,
          R.layout.user_dialog_open_vip_succeed, parent, false);
    }
    // Adding happens only after inflation, and needs parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go btn_done, imv, imv_close, tv_date, tv_intro, each skipped once an earlier one
   * fails. With btn_done present but imv absent, id is R.id.imv at the break, so the exception
   * names imv, and the last three ids are never searched. findViewById also matches the root
   * itself, so the root is searched as well.
   */
  @NonNull
  public static UserDialogOpenVipSucceedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_done;
      Button btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.imv;
      ImageView imv = rootView.findViewById(id);
      if (imv == null) {
        break missingId;
      }

      id = R.id.imv_close;
      ImageView imvClose = rootView.findViewById(id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = rootView.findViewById(id);
      if (tvIntro == null) {
        break missingId;
      }

      return new UserDialogOpenVipSucceedBinding((LinearLayout) rootView, btnDone, imv, imvClose,
          tvDate, tvIntro);
    }
    // Reached only through a break; the value of id at that point picks which name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
