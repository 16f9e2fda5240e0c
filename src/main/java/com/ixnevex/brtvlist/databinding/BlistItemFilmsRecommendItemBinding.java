/*
 * Wraps the blist_item_films_recommend_item layout, rooted at a LinearLayout, in a holder for one
 * image and one name text. inflate produces the view tree, attaches it to parent only on request,
 * and always finishes in bind. bind finds both children by id before the private constructor
 * stores them.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

public final class BlistItemFilmsRecommendItemBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView imvRecommend;

    public final TextView tvName;

    private BlistItemFilmsRecommendItemBinding(LinearLayout rootView, ImageView imvRecommend,
                                               TextView tvName) {
        this.rootView = rootView;
        this.imvRecommend = imvRecommend;
        this.tvName = tvName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BlistItemFilmsRecommendItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Both branches inflate without attaching. A true attachToParent then adds the view through
     * addView and needs a non-null parent.
     */
    public static BlistItemFilmsRecommendItemBinding inflate(LayoutInflater inflater,
                                                             ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.blist_item_films_recommend_item;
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
     * imv_recommend is searched before tv_name, with id set just before each lookup. If
     * imv_recommend is absent, the exception names R.id.imv_recommend and tv_name is never
     * searched. A null rootView throws at the first findViewById.
     */
    public static BlistItemFilmsRecommendItemBinding bind(View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        missingId:
        {
            id = R.id.imv_recommend;
            ImageView imvRecommend = rootView.findViewById(id);
            if (imvRecommend == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both lookups succeed. A root of another
            // type therefore throws a ClassCastException here, not a missing-view error.
            return new BlistItemFilmsRecommendItemBinding((LinearLayout) rootView, imvRecommend, tvName);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
