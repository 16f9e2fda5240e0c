/*
 * Binds blist_fragment_search_main, a LinearLayout holding a MagicIndicator and a ViewPager, to
 * two final fields. inflate parses the layout and passes the root to bind. bind looks up both ids
 * in order and throws, naming the first one missing, unless both are found.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class BlistFragmentSearchMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator searchMagicon;

  @NonNull
  public final ViewPager viewPager;

  private BlistFragmentSearchMainBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator searchMagicon, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.searchMagicon = searchMagicon;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlistFragmentSearchMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlistFragmentSearchMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Any non-null inflater passes the instanceof test, so XMLParseInstrumentation.inflate does
    // the parsing.
    if (!(inflater instanceof LayoutInflater)) {
      root = inflater.inflate(R.layout.blist_fragment_search_main, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_fragment_search_main, parent, false);
    }
     // attachToParent true requires a non-null parent, since addView is called on it.
     if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistFragmentSearchMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.search_magicon;
      MagicIndicator searchMagicon = rootView.findViewById(id);
      if (searchMagicon == null) {
        break missingId;
      }

      // Looks up the camel-case id viewPager; a pager declared under a different id fails here.
      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when both views were found. A root that is not a LinearLayout throws
      // ClassCastException.
      return new BlistFragmentSearchMainBinding((LinearLayout) rootView, searchMagicon, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
