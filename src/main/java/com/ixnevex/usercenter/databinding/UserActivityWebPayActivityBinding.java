/*
 * Turns the web pay activity layout into typed view references. inflate builds the view tree and
 * passes its root to bind. bind finds the title bar, the back text view and the frame container by
 * id and hands them, with the root, to the private constructor. Callers therefore get either an
 * instance whose four fields are all set, or an exception as soon as one id is absent from the
 * layout.
 */
package com.ixnevex.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.usercenter.R;

public final class UserActivityWebPayActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final FrameLayout webViewContainer;

  private UserActivityWebPayActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout titleLayout, @NonNull TextView tvBack,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.tvBack = tvBack;
    this.webViewContainer = webViewContainer;
  }

  /**
   * Returns the object that bind received, already cast to LinearLayout there.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityWebPayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Any non-null inflater passes the instanceof test, so inflation goes through
   * XMLParseInstrumentation.inflate. attachToRoot is always passed as false, so parent only
   * supplies layout parameters and attaching is done separately below.
   */
  @NonNull
  public static UserActivityWebPayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.user_activity_web_pay_activity, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate((LayoutInflater) inflater,
          R.layout.user_activity_web_pay_activity, parent, false);
    }
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup runs only if the one before it found a view. id always holds the last id tried, so
   * if tv_back is absent the exception names tv_back and web_view_container is never searched. A
   * root that is not a LinearLayout makes the cast throw ClassCastException.
   */
  @NonNull
  public static UserActivityWebPayActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_layout;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      FrameLayout webViewContainer = rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      return new UserActivityWebPayActivityBinding((LinearLayout) rootView, titleLayout, tvBack,
          webViewContainer);
    }
    // getResourceName gives the full name, package and type included, so the message ends with
    // text such as id/tv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
