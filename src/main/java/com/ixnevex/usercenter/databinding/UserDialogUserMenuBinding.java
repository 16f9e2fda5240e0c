/*
 * Binds a menu dialog layout made of four text views under a LinearLayout root. Control runs from
 * either inflate overload into bind. bind finds the children by id and returns an instance only
 * when all four exist. Because every field is final and set once in the constructor, callers can
 * read the views directly after inflate or bind returns.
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

public final class UserDialogUserMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFlow;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvShare;

  private UserDialogUserMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvFlow, @NonNull TextView tvReport, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvFlow = tvFlow;
    this.tvReport = tvReport;
    this.tvShare = tvShare;
  }

  /**
   * The same view object passed to bind, now typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserDialogUserMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * For any non-null inflater the instanceof test is true, so the layout is inflated by
   * XMLParseInstrumentation.inflate. Passing false for attachToRoot means parent only shapes the
   * layout parameters, and the root is returned as is.
   */
  @NonNull
  public static UserDialogUserMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.user_dialog_user_menu, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater,
          R.layout.user_dialog_user_menu, parent, false);
    }
    // Attaching is a separate step and requires a non-null parent; a null parent with true here
    // throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The four ids are tried as tv_cancel, tv_flow, tv_report, tv_share, and a miss stops at once.
   * If only tv_report is absent, the first two succeed, id becomes R.id.tv_report, and tv_share is
   * never looked up. A root that is not a LinearLayout fails the cast with ClassCastException.
   */
  @NonNull
  public static UserDialogUserMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_flow;
      TextView tvFlow = rootView.findViewById(id);
      if (tvFlow == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = rootView.findViewById(id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      return new UserDialogUserMenuBinding((LinearLayout) rootView, tvCancel, tvFlow, tvReport,
          tvShare);
    }
    // Only runs after a break; id then holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
