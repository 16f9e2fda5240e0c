/*
 * Gives typed access to the share dialog layout: four images, a cancel text and a second text
 * view, under a ConstraintLayout root. inflate builds the tree and calls bind. bind resolves the
 * six children by id and passes them to the private constructor in the same order as the fields.
 * The root type differs from the LinearLayout used by the other bindings here, so getRoot and the
 * cast in bind use ConstraintLayout.
 */
package com.ixnevex.usercenter.databinding;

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
import com.ixnevex.usercenter.R;

public final class UserDialogShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imvQq;

  @NonNull
  public final ImageView imvSina;

  @NonNull
  public final ImageView imvWx;

  @NonNull
  public final ImageView imvWxLine;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvWx;

  private UserDialogShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imvQq,
      @NonNull ImageView imvSina, @NonNull ImageView imvWx, @NonNull ImageView imvWxLine,
      @NonNull TextView tvCancel, @NonNull TextView tvWx) {
    this.rootView = rootView;
    this.imvQq = imvQq;
    this.imvSina = imvSina;
    this.imvWx = imvWx;
    this.imvWxLine = imvWxLine;
    this.tvCancel = tvCancel;
    this.tvWx = tvWx;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use constraint APIs
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Every non-null inflater is an instance of LayoutInflater, so the
   * XMLParseInstrumentation.inflate branch is the one taken. attachToRoot is false, which keeps
   * the returned view as the layout root rather than parent.
   */
  @NonNull
  public static UserDialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.user_dialog_share, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater,
          R.layout.user_dialog_share, parent, false);
    }
    // With attachToParent true, parent has to be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Six lookups run in field order, and the first null ends the block. For instance, if
   * imv_wx_line is missing, id is R.id.imv_wx_line when the break runs, so tv_cancel and tv_wx are
   * never searched and the exception names imv_wx_line. The root must be a ConstraintLayout, or
   * the cast throws ClassCastException.
   */
  @NonNull
  public static UserDialogShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imv_qq;
      ImageView imvQq = rootView.findViewById(id);
      if (imvQq == null) {
        break missingId;
      }

      id = R.id.imv_sina;
      ImageView imvSina = rootView.findViewById(id);
      if (imvSina == null) {
        break missingId;
      }

      id = R.id.imv_wx;
      ImageView imvWx = rootView.findViewById(id);
      if (imvWx == null) {
        break missingId;
      }

      id = R.id.imv_wx_line;
      ImageView imvWxLine = rootView.findViewById(id);
      if (imvWxLine == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_wx;
      TextView tvWx = rootView.findViewById(id);
      if (tvWx == null) {
        break missingId;
      }

      return new UserDialogShareBinding((ConstraintLayout) rootView, imvQq, imvSina, imvWx,
          imvWxLine, tvCancel, tvWx);
    }
    // The int id is turned into its resource name, so the message shows the layout id instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
