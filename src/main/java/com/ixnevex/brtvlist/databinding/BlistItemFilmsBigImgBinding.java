/*
 * Wraps the blist_item_films_big_img layout, rooted at a ConstraintLayout, in a holder for its
 * thumbnail, live status view, live tag view, and description and title texts. inflate builds the
 * view tree, attaches it to parent only on request and always finishes by calling bind. bind looks
 * up every child by id and fails at the first one that is absent. The constructor is private, so
 * instances come only from inflate or bind, and every field is set once.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.view.LiveStatusView;
import com.ixnevex.brtvlist.view.LiveTagView;
import com.ixnevex.brtvlist.view.RatioImageView;

public final class BlistItemFilmsBigImgBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final RatioImageView imvThumb;

    public final LiveStatusView liveStatusView;

    public final LiveTagView liveTagView;

    public final TextView tvDes;

    public final TextView tvTitle;

    private BlistItemFilmsBigImgBinding(ConstraintLayout rootView, RatioImageView imvThumb,
                                        LiveStatusView liveStatusView, LiveTagView liveTagView, TextView tvDes,
                                        TextView tvTitle) {
        this.rootView = rootView;
        this.imvThumb = imvThumb;
        this.liveStatusView = liveStatusView;
        this.liveTagView = liveTagView;
        this.tvDes = tvDes;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static BlistItemFilmsBigImgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated without being attached and is added by addView only when attachToParent
     * is true. A true flag with a null parent therefore throws a NullPointerException.
     */
    public static BlistItemFilmsBigImgBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        int layout = R.layout.blist_item_films_big_img;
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
     * Searches for the five children in a fixed order. For example, if tv_des is absent, id equals
     * R.id.tv_des at the break, the message ends with that id's resource name, and tv_title is
     * never looked up. A null rootView throws at the first findViewById.
     */
    public static BlistItemFilmsBigImgBinding bind(View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        missingId:
        {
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

            // Reached only after all five lookups succeed. The root is cast to ConstraintLayout
            // here, so a root of another type throws a ClassCastException even when every child
            // exists.
            return new BlistItemFilmsBigImgBinding((ConstraintLayout) rootView, imvThumb, liveStatusView,
                    liveTagView, tvDes, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
