/*
 * Looks up the views of the blist_ac_films_library layout once and holds them as public final
 * fields, so callers reach each view without their own findViewById. Both inflate overloads parse
 * the layout and hand the root to bind. bind fetches every required id in turn, then either builds
 * the instance through the private constructor or throws, naming the first id it could not find.
 * The layout's root has to be a LinearLayout, because bind casts it to one.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds blist_ac_films_library: the film library toolbar, category tabs, year row, newest/hottest radio buttons and pager.
 */
public final class BlistAcFilmsLibraryBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final MagicIndicator indicatorType;

  @NonNull
  public final RadioButton rbHottest;

  @NonNull
  public final RadioButton rbNewest;

  @NonNull
  public final RadioGroup rg;

  @NonNull
  public final RecyclerView rvYearDate;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ViewPager viewPager;

  private BlistAcFilmsLibraryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imvBack,
      @NonNull MagicIndicator indicatorType,
      @NonNull RadioButton rbHottest,
      @NonNull RadioButton rbNewest,
      @NonNull RadioGroup rg,
      @NonNull RecyclerView rvYearDate,
      @NonNull FrameLayout toolbar,
      @NonNull TextView toolbarTitle,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.imvBack = imvBack;
    this.indicatorType = indicatorType;
    this.rbHottest = rbHottest;
    this.rbNewest = rbNewest;
    this.rg = rg;
    this.rvYearDate = rvYearDate;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given a parent.
   */
  @NonNull
  public static BlistAcFilmsLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false and then added by hand. When
   * attachToParent is true, parent must be non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static BlistAcFilmsLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = XMLParseInstrumentation.inflate(inflater, R.layout.blist_ac_films_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlistAcFilmsLibraryBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup. After a break out of the labelled block, it still holds
    // the id whose lookup came back null.
    int id;
    // Lookups run in field order and stop at the first miss, so only that one id is reported even
    // when several are absent.
    missingId: {
      id = R.id.imv_back;
      ImageView imvBack = rootView.findViewById(id);
      if (imvBack == null) {
        break missingId;
      }

      id = R.id.indicator_type;
      MagicIndicator indicatorType = rootView.findViewById(id);
      if (indicatorType == null) {
        break missingId;
      }

      id = R.id.rb_hottest;
      RadioButton rbHottest = rootView.findViewById(id);
      if (rbHottest == null) {
        break missingId;
      }

      id = R.id.rb_newest;
      RadioButton rbNewest = rootView.findViewById(id);
      if (rbNewest == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup rg = rootView.findViewById(id);
      if (rg == null) {
        break missingId;
      }

      id = R.id.rv_year_date;
      RecyclerView rvYearDate = rootView.findViewById(id);
      if (rvYearDate == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws a ClassCastException if the
      // layout's root is not a LinearLayout.
      return new BlistAcFilmsLibraryBinding((LinearLayout) rootView, imvBack, indicatorType, rbHottest, rbNewest, rg, rvYearDate, toolbar, toolbarTitle, viewPager);
    }
    // getResourceName gives the full package:type/entry name, so a missing view is reported by its
    // resource name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
