/*
 * Holds typed references to the thumbnail-player layout: the root RelativeLayout, a TimFrameLayout
 * surface container and a RelativeLayout thumb. inflate builds the view tree from
 * blist_layout_thumbnail_player and passes it to bind. bind looks up both children by ID and
 * builds the binding only when both exist. Otherwise it throws a NullPointerException that names
 * the first missing ID.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.fc.component.player.view.TimFrameLayout;

public final class BlistLayoutThumbnailPlayerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TimFrameLayout surfaceContainer;

  public final RelativeLayout thumb;

  private BlistLayoutThumbnailPlayerBinding(RelativeLayout rootView,
      TimFrameLayout surfaceContainer, RelativeLayout thumb) {
    this.rootView = rootView;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static BlistLayoutThumbnailPlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BlistLayoutThumbnailPlayerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters. Attachment happens below, so the returned view
    // is always the inflated root and can be handed straight to bind.
    View root = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.blist_layout_thumbnail_player, parent, false) : XMLParseInstrumentation.inflate((LayoutInflater) inflater, R.layout.blist_layout_thumbnail_player, parent, false);;
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BlistLayoutThumbnailPlayerBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break from this labeled block skips the return and reaches the error path, with id still
    // holding the lookup that failed. For example, if surface_container is found but thumb is not,
    // id is R.id.thumb.
    missingId: {
      id = R.id.surface_container;
      TimFrameLayout surfaceContainer = rootView.findViewById(id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.thumb;
      RelativeLayout thumb = rootView.findViewById(id);
      if (thumb == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of another class throws a ClassCastException
      // even when both children were found.
      return new BlistLayoutThumbnailPlayerBinding((RelativeLayout) rootView, surfaceContainer,
          thumb);
    }
    // getResourceName gives the package:type/entry form, so the message shows the ID's name rather
    // than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
