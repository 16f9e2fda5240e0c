/*
 * Wraps the blist_item_films_class layout, whose root is a RecyclerView, in a holder where getRoot
 * and recyclerView return the same object. inflate creates the view tree, adds it to parent only
 * when asked, and hands the root to bind for checking and casting.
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

public final class BlistItemFilmsClassBinding implements ViewBinding {

    private final RecyclerView rootView;

    public final RecyclerView recyclerView;

    private BlistItemFilmsClassBinding(RecyclerView rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static BlistItemFilmsClassBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BlistItemFilmsClassBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        int layout = R.layout.blist_item_films_class;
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
     * No child lookup is needed because the only bound view is the root itself. A null view throws
     * a NullPointerException labelled rootView, and a non-RecyclerView throws a
     * ClassCastException.
     */
    public static BlistItemFilmsClassBinding bind(View viewSource) {
        Objects.requireNonNull(viewSource, "rootView");
        RecyclerView view = (RecyclerView) viewSource;
        return new BlistItemFilmsClassBinding(view, view);
    }
}
