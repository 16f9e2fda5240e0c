/*
 * Wraps the blist_item_films_horizontal_list layout, whose root is a RecyclerView, in a holder
 * whose rv field is that same root view. inflate creates the tree, attaches it to parent only when
 * asked, and always routes the root through bind for the null check and cast.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;

import java.util.Objects;

public final class BlistItemFilmsHorizontalListBinding implements ViewBinding {

    private final RecyclerView rootView;

    public final RecyclerView rv;

    private BlistItemFilmsHorizontalListBinding(RecyclerView rootView, RecyclerView rv) {
        this.rootView = rootView;
        this.rv = rv;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static BlistItemFilmsHorizontalListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches the view. addView runs only for a true attachToParent, which then
     * needs a non-null parent.
     */
    public static BlistItemFilmsHorizontalListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                              boolean attachToParent) {
        int layout = R.layout.blist_item_films_horizontal_list;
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
     * rv and rootView receive the same object. A null view throws a NullPointerException naming
     * rootView, and a non-RecyclerView throws a ClassCastException.
     */
    public static BlistItemFilmsHorizontalListBinding bind(View viewSource) {
        Objects.requireNonNull(viewSource, "rootView");
        RecyclerView view = (RecyclerView) viewSource;
        return new BlistItemFilmsHorizontalListBinding(view, view);
    }
}
