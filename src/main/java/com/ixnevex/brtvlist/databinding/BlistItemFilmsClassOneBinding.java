/*
 * Wraps the blist_item_films_class_one layout, whose root is a RecyclerView, in a holder where
 * recyclerView and getRoot refer to the same instance. Inflation optionally attaches the root to
 * parent and then passes it to bind, which rejects null and casts it.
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

public final class BlistItemFilmsClassOneBinding implements ViewBinding {

    private final RecyclerView rootView;

    public final RecyclerView recyclerView;

    private BlistItemFilmsClassOneBinding(RecyclerView rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static BlistItemFilmsClassOneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The attach flag given to the inflater is false, and attachment happens only through addView.
     * Passing true with a null parent throws a NullPointerException.
     */
    public static BlistItemFilmsClassOneBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                        boolean attachToParent) {
        int layout = R.layout.blist_item_films_class_one;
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
     * A null view fails with a NullPointerException labelled rootView. A view that is not a
     * RecyclerView fails the cast.
     */
    public static BlistItemFilmsClassOneBinding bind(View viewSource) {
        Objects.requireNonNull(viewSource, "rootView");
        RecyclerView view = (RecyclerView) viewSource;
        return new BlistItemFilmsClassOneBinding(view, view);
    }
}
