/*
 * Wraps the blist_item_films_left_img2 layout, rooted at a ConstraintLayout, in a holder for a
 * thumbnail image, live status and tag views, and class name, intro and title texts. inflate
 * builds the views, attaches them to parent only on request, and passes the root to bind. bind
 * resolves each child by id and throws on the first one missing. All fields are final and assigned
 * once by the private constructor, so every holder comes from inflate or bind.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.view.LiveStatusView;
import com.ixnevex.brtvlist.view.LiveTagView;

public final class BlistItemFilmsLeftImg2Binding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final ImageView imvThumb;

    public final LiveStatusView liveStatusView;

    public final LiveTagView liveTagView;

    public final TextView tvClassName;

    public final TextView tvIntro;

    public final TextView tvTitle;

    private BlistItemFilmsLeftImg2Binding(ConstraintLayout rootView, ImageView imvThumb,
                                          LiveStatusView liveStatusView, LiveTagView liveTagView, TextView tvClassName,
                                          TextView tvIntro, TextView tvTitle) {
        this.rootView = rootView;
        this.imvThumb = imvThumb;
        this.liveStatusView = liveStatusView;
        this.liveTagView = liveTagView;
        this.tvClassName = tvClassName;
        this.tvIntro = tvIntro;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static BlistItemFilmsLeftImg2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated unattached in either branch. It joins parent only through addView when
     * attachToParent is true, and a null parent then throws.
     */
    public static BlistItemFilmsLeftImg2Binding inflate(LayoutInflater inflater, ViewGroup parent,
                                                        boolean attachToParent) {
        int layout = R.layout.blist_item_films_left_img2;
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
     * Looks up six children in the order imv_thumb, live_status_view, live_tag_view,
     * tv_class_name, tv_intro, tv_title. id is reassigned before each lookup, so the first null
     * result breaks out with id naming that view. For example, a missing tv_class_name makes the
     * message end with the resource name of R.id.tv_class_name, and tv_intro and tv_title are
     * never searched. A null rootView throws at the first findViewById.
     */
    public static BlistItemFilmsLeftImg2Binding bind(View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        missingId:
        {
            id = R.id.imv_thumb;
            ImageView imvThumb = rootView.findViewById(id);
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

            id = R.id.tv_class_name;
            TextView tvClassName = rootView.findViewById(id);
            if (tvClassName == null) {
                break missingId;
            }

            id = R.id.tv_intro;
            TextView tvIntro = rootView.findViewById(id);
            if (tvIntro == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all six views exist. The cast to ConstraintLayout throws a
            // ClassCastException if the root is some other type.
            return new BlistItemFilmsLeftImg2Binding((ConstraintLayout) rootView, imvThumb, liveStatusView,
                    liveTagView, tvClassName, tvIntro, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
