/*
 * Gives typed access to the theme choice dialog layout: a count text, a close image, a list and a
 * title text under a constraint root. inflate builds the tree and passes its root to bind. bind
 * finds the four views in a fixed order and either returns them together or throws, naming the
 * first id it could not find.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistFragmentDialogThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every field here, bind guarantees this is non-null once construction succeeds.
   */
  @NonNull
  public final TextView allNum;

  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvChooseT;

  private BlistFragmentDialogThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allNum, @NonNull ImageView imvClose, @NonNull RecyclerView rv,
      @NonNull TextView tvChooseT) {
    this.rootView = rootView;
    this.allNum = allNum;
    this.imvClose = imvClose;
    this.rv = rv;
    this.tvChooseT = tvChooseT;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistFragmentDialogThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistFragmentDialogThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Both branches inflate without attaching, so bind gets the layout root and not the parent.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_fragment_dialog_theme, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_fragment_dialog_theme,
          parent, false);
    }
    // Attaching happens only afterwards, and it needs a non-null parent or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistFragmentDialogThemeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // all_num is checked first, so it is the one named when every view is absent.
      id = R.id.all_num;
      TextView allNum = rootView.findViewById(id);
      if (allNum == null) {
        break missingId;
      }

      id = R.id.imv_close;
      ImageView imvClose = rootView.findViewById(id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_choose_t;
      TextView tvChooseT = rootView.findViewById(id);
      if (tvChooseT == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new BlistFragmentDialogThemeBinding((ConstraintLayout) rootView, allNum, imvClose, rv,
          tvChooseT);
    }
    // This is reached only by a break, with id still holding the id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
