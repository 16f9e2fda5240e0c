/*
 * Holds the recycler view of the live-task fragment layout. inflate inflates the layout
 * unattached, adds it to the parent when asked, and passes the root to bind. bind looks the
 * recycler view up by id and throws if it is absent.
 */
package com.ixnevex.fc.component.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.fc.component.home.R;

/** Binding for home_fragment_live_task. */
public final class HomeFragmentLiveTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private HomeFragmentLiveTaskBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentLiveTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentLiveTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always receives the layout root itself; attaching is done
    // explicitly below.
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.home_fragment_live_task, parent, false);
    if (attachToParent) {
      // parent is used only on this path, so it may be null when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentLiveTaskBinding bind(@NonNull View rootView) {
    // Set before the lookup so that, if the view is missing, the message below names the id that
    // failed.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root of the layout to be a FrameLayout.
      return new HomeFragmentLiveTaskBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
