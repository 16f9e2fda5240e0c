/*
 * Binds a search header whose LinearLayout root contains a search text view. inflate inflates the
 * header detached, adds it when asked, and calls bind. bind finds tv_search by id and builds the
 * binding only if it exists.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistLayoutCommSearchHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSearch;

  private BlistLayoutCommSearchHeadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistLayoutCommSearchHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistLayoutCommSearchHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and using addView afterwards means bind receives the header root even
    // when it is attached. attachToParent true requires a non-null parent.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_layout_comm_search_head, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistLayoutCommSearchHeadBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // With only one lookup, a break always reports tv_search in the exception message.
    missingId: {
      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root must be a LinearLayout, else ClassCastException.
      return new BlistLayoutCommSearchHeadBinding((LinearLayout) rootView, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
