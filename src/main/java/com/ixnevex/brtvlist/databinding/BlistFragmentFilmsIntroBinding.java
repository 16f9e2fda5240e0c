/*
 * Binds blist_fragment_films_intro, whose root is a NestedScrollView, to eleven typed child
 * references. These are text views for counts, time, intro and headings, a FrameLayout, two
 * RecyclerViews and a ConstraintLayout Group. inflate parses the layout without attaching,
 * optionally adds it to the parent, then delegates to bind. bind resolves each child id in
 * declaration order and either returns a fully populated binding or throws, naming the first id it
 * could not find.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistFragmentFilmsIntroBinding implements ViewBinding {
  /**
   * The scrolling root itself; callers add it to their hierarchy through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView allNum;

  @NonNull
  public final FrameLayout flIntro;

  @NonNull
  public final RecyclerView rvAbout;

  @NonNull
  public final RecyclerView rvSet;

  /**
   * A ConstraintLayout Group sets visibility for the views it references, so changing setGroup's
   * visibility hides or shows several children at once.
   */
  @NonNull
  public final Group setGroup;

  @NonNull
  public final TextView tvAbuoutT;

  @NonNull
  public final TextView tvChooseT;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvView;

  /**
   * Receives every child already resolved by bind, so none of the NonNull fields is ever null.
   */
  private BlistFragmentFilmsIntroBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView allNum, @NonNull FrameLayout flIntro, @NonNull RecyclerView rvAbout,
      @NonNull RecyclerView rvSet, @NonNull Group setGroup, @NonNull TextView tvAbuoutT,
      @NonNull TextView tvChooseT, @NonNull TextView tvIntro, @NonNull TextView tvMore,
      @NonNull TextView tvTime, @NonNull TextView tvView) {
    this.rootView = rootView;
    this.allNum = allNum;
    this.flIntro = flIntro;
    this.rvAbout = rvAbout;
    this.rvSet = rvSet;
    this.setGroup = setGroup;
    this.tvAbuoutT = tvAbuoutT;
    this.tvChooseT = tvChooseT;
    this.tvIntro = tvIntro;
    this.tvMore = tvMore;
    this.tvTime = tvTime;
    this.tvView = tvView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistFragmentFilmsIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistFragmentFilmsIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Any non-null inflater satisfies this instanceof test, so the XMLParseInstrumentation.inflate
    // path handles parsing.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_fragment_films_intro, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_fragment_films_intro, parent, false);
    }
     // Attaching is done here with addView rather than in the inflate call. A null parent with
     // attachToParent true makes addView throw.
     if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistFragmentFilmsIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.all_num;
      TextView allNum = rootView.findViewById(id);
      if (allNum == null) {
        break missingId;
      }

      id = R.id.fl_intro;
      FrameLayout flIntro = rootView.findViewById(id);
      if (flIntro == null) {
        break missingId;
      }

      id = R.id.rv_about;
      RecyclerView rvAbout = rootView.findViewById(id);
      if (rvAbout == null) {
        break missingId;
      }

      id = R.id.rv_set;
      RecyclerView rvSet = rootView.findViewById(id);
      if (rvSet == null) {
        break missingId;
      }

      id = R.id.set_group;
      // findViewById searches rootView and all its descendants, so the Group may sit at any depth,
      // not only as a direct child.
      Group setGroup = rootView.findViewById(id);
      if (setGroup == null) {
        break missingId;
      }

      id = R.id.tv_abuout_t;
      TextView tvAbuoutT = rootView.findViewById(id);
      if (tvAbuoutT == null) {
        break missingId;
      }

      id = R.id.tv_choose_t;
      TextView tvChooseT = rootView.findViewById(id);
      if (tvChooseT == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = rootView.findViewById(id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_view;
      TextView tvView = rootView.findViewById(id);
      if (tvView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. A root that is not a NestedScrollView fails
      // this cast with ClassCastException.
      return new BlistFragmentFilmsIntroBinding((NestedScrollView) rootView, allNum, flIntro,
          rvAbout, rvSet, setGroup, tvAbuoutT, tvChooseT, tvIntro, tvMore, tvTime, tvView);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, a
    // missing tv_more yields a message ending in id/tv_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
