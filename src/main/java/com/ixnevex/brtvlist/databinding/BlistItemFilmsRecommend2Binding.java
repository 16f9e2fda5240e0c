/*
 * Wraps the blist_item_films_recommend2 layout, rooted at a LinearLayout, in a holder for a
 * refresh button and its icon, a thumbnail, live status and tag views, a nested recommendation
 * RecyclerView, and description and title texts. inflate turns the layout into views, attaches
 * them to parent only when asked, and calls bind. bind looks up all eight children by id and fails
 * on the first absent one. The private constructor stores every reference in a final field, so a
 * holder exists only after all lookups succeed.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.view.LiveStatusView;
import com.ixnevex.brtvlist.view.LiveTagView;
import com.ixnevex.brtvlist.view.RatioImageView;

public final class BlistItemFilmsRecommend2Binding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout btnRefresh;

    public final ImageView imvRefresh;

    public final RatioImageView imvThumb;

    public final LiveStatusView liveStatusView;

    public final LiveTagView liveTagView;

    public final RecyclerView rvRecommend;

    public final TextView tvDes;

    public final TextView tvTitle;

    private BlistItemFilmsRecommend2Binding(LinearLayout rootView, LinearLayout btnRefresh,
                                            ImageView imvRefresh, RatioImageView imvThumb, LiveStatusView liveStatusView,
                                            LiveTagView liveTagView, RecyclerView rvRecommend, TextView tvDes, TextView tvTitle) {
        this.rootView = rootView;
        this.btnRefresh = btnRefresh;
        this.imvRefresh = imvRefresh;
        this.imvThumb = imvThumb;
        this.liveStatusView = liveStatusView;
        this.liveTagView = liveTagView;
        this.rvRecommend = rvRecommend;
        this.tvDes = tvDes;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BlistItemFilmsRecommend2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach. Attachment happens solely through addView for a
     * true attachToParent, which requires parent to be non-null.
     */
    public static BlistItemFilmsRecommend2Binding inflate(LayoutInflater inflater, ViewGroup parent,
                                                          boolean attachToParent) {
        int layout = R.layout.blist_item_films_recommend2;
        View root;
        if (!(inflater instanceof LayoutInflater)) {
            root = inflater.inflate(layout, parent, false);
        } else {
            root = XMLParseInstrumentation.inflate((LayoutInflater) inflater, layout, parent, false);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the eight children in a fixed order from btn_refresh to tv_title, updating id
     * before each findViewById. A null result breaks out with id still naming the missing view.
     * For example, if rv_recommend is absent, the message ends with the resource name of
     * R.id.rv_recommend and tv_des and tv_title are never looked up. A null rootView throws at the
     * first lookup.
     */
    public static BlistItemFilmsRecommend2Binding bind(View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        missingId:
        {
            id = R.id.btn_refresh;
            // btn_refresh is typed as a LinearLayout, so a view with that id but a different class
            // would throw a ClassCastException on assignment rather than count as missing.
            LinearLayout btnRefresh = rootView.findViewById(id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = R.id.imv_refresh;
            ImageView imvRefresh = rootView.findViewById(id);
            if (imvRefresh == null) {
                break missingId;
            }

            id = R.id.imv_thumb;
            RatioImageView imvThumb = rootView.findViewById(id);
            if (imvThumb == null) {
                break missingId;
            }

            id = R.id.live_status_view;
            LiveStatusView liveStatusView = rootView.findViewById(id);
            if (liveStatusView == null) {
                break missingId;
            }

            id = R.id.live_tag_view;
            LiveTagView liveTagView = rootView.findViewById(id);
            if (liveTagView == null) {
                break missingId;
            }

            // rv_recommend is a RecyclerView nested inside this item. Its adapter and layout
            // manager are not set here and are left to the caller.
            id = R.id.rv_recommend;
            RecyclerView rvRecommend = rootView.findViewById(id);
            if (rvRecommend == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = rootView.findViewById(id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Runs only after all eight views are found. The root's cast to LinearLayout throws a
            // ClassCastException if the layout root is of another type.
            return new BlistItemFilmsRecommend2Binding((LinearLayout) rootView, btnRefresh, imvRefresh,
                    imvThumb, liveStatusView, liveTagView, rvRecommend, tvDes, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
