/*
 * Binds the user VIP summary layout to typed view references, including a ProgressBar and texts
 * for current and total progress. inflate builds the tree from R.layout.user_vip_view and hands
 * the root to bind. bind resolves ten required children by id in a fixed order and passes them,
 * with the root, to the private constructor. Every field is final and set once, so a binding
 * reflects one inflated tree for its whole life.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.usercenter.R;

public final class UserVipViewBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView growUp;

  @NonNull
  public final ImageView imvUserPortrait;

  @NonNull
  public final ImageView imvVip;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView tvCurrentProgress;

  @NonNull
  public final TextView tvTotalProgress;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVipDate;

  @NonNull
  public final TextView tvVipName;

  @NonNull
  public final TextView tvVipPast;

  private UserVipViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView growUp,
      @NonNull ImageView imvUserPortrait, @NonNull ImageView imvVip, @NonNull ProgressBar pb,
      @NonNull TextView tvCurrentProgress, @NonNull TextView tvTotalProgress,
      @NonNull TextView tvUserName, @NonNull TextView tvVipDate, @NonNull TextView tvVipName,
      @NonNull TextView tvVipPast) {
    this.rootView = rootView;
    this.growUp = growUp;
    this.imvUserPortrait = imvUserPortrait;
    this.imvVip = imvVip;
    this.pb = pb;
    this.tvCurrentProgress = tvCurrentProgress;
    this.tvTotalProgress = tvTotalProgress;
    this.tvUserName = tvUserName;
    this.tvVipDate = tvVipDate;
    this.tvVipName = tvVipName;
    this.tvVipPast = tvVipPast;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is not attached and gets no parent layout
   * params.
   */
  @NonNull
  public static UserVipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserVipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For any non-null inflater the instanceof test holds, so XMLParseInstrumentation.inflate does
    // the work. attach is false in both branches, so the parent only supplies layout params.
    View root = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.user_vip_view, parent, false) : XMLParseInstrumentation.inflate(( android.view.LayoutInflater ) inflater, R.layout.user_vip_view, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserVipViewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing breaks out with its id.
    int id;
    // The labeled block lets one failure path serve all ten lookups: any null breaks out past the
    // return, with id left at the id that failed.
    missingId: {
      id = R.id.grow_up;
      TextView growUp = rootView.findViewById(id);
      if (growUp == null) {
        break missingId;
      }

      id = R.id.imv_user_portrait;
      ImageView imvUserPortrait = rootView.findViewById(id);
      if (imvUserPortrait == null) {
        break missingId;
      }

      id = R.id.imv_vip;
      ImageView imvVip = rootView.findViewById(id);
      if (imvVip == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.tv_current_progress;
      TextView tvCurrentProgress = rootView.findViewById(id);
      if (tvCurrentProgress == null) {
        break missingId;
      }

      id = R.id.tv_total_progress;
      TextView tvTotalProgress = rootView.findViewById(id);
      if (tvTotalProgress == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_vip_date;
      TextView tvVipDate = rootView.findViewById(id);
      if (tvVipDate == null) {
        break missingId;
      }

      id = R.id.tv_vip_name;
      TextView tvVipName = rootView.findViewById(id);
      if (tvVipName == null) {
        break missingId;
      }

      id = R.id.tv_vip_past;
      TextView tvVipPast = rootView.findViewById(id);
      if (tvVipPast == null) {
        break missingId;
      }

      // Reached only when all ten views were found; bind sets no progress range or text, so the
      // views keep what the layout gives them.
      return new UserVipViewBinding((ConstraintLayout) rootView, growUp, imvUserPortrait, imvVip, pb,
          tvCurrentProgress, tvTotalProgress, tvUserName, tvVipDate, tvVipName, tvVipPast);
    }
    // For example, if grow_up through pb are found but tv_current_progress is missing, id is
    // R.id.tv_current_progress here and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
