/*
 * Wraps the blist_item_films_class_item layout, rooted at a LinearLayout, in a holder for its
 * image and title views. inflate builds the tree, attaches it to parent only on request, then
 * calls bind. bind finds both children by id before the private constructor stores them in final
 * fields.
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

public final class BlistItemFilmsClassItemBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView imvClazz;

    public final TextView tvTitle;

    private BlistItemFilmsClassItemBinding(LinearLayout rootView, ImageView imvClazz,
                                           TextView tvTitle) {
        this.rootView = rootView;
        this.imvClazz = imvClazz;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BlistItemFilmsClassItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the view itself. attachToParent decides whether addView runs,
     * and it needs a non-null parent when true.
     */
    public static BlistItemFilmsClassItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                         boolean attachToParent) {
        int layout = R.layout.blist_item_films_class_item;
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
     * imv_clazz is checked before tv_title, and id is set just before each lookup, so a null
     * result leaves id naming the missing view. If imv_clazz is absent, the exception names
     * R.id.imv_clazz and tv_title is not searched.
     */
    public static BlistItemFilmsClassItemBinding bind(View rootView) {
        // id holds the last looked-up view id, reported if that view is missing
        int id;
        missingId:
        {
            id = R.id.imv_clazz;
            ImageView imvClazz = rootView.findViewById(id);
            if (imvClazz == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The LinearLayout cast comes only after both children are found. A root of the wrong
            // type therefore surfaces as a ClassCastException, not as a missing view.
            return new BlistItemFilmsClassItemBinding((LinearLayout) rootView, imvClazz, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
