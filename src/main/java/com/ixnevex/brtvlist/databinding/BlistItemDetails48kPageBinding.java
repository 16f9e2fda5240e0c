/*
 * Wraps the blist_item_details_48k_page layout, whose root view is itself a Video48KDetailPlayer,
 * in a typed holder. Both inflate overloads turn the layout into views and pass the root to bind.
 * bind casts the root and stores it twice, as rootView and as detailPlayer, so both fields always
 * refer to the same player.
 */
package com.ixnevex.brtvlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ixnevex.brtvlist.R;
import com.ixnevex.brtvlist.player.Video48KDetailPlayer;

import java.util.Objects;

public final class BlistItemDetails48kPageBinding implements ViewBinding {

    private final Video48KDetailPlayer rootView;

    public final Video48KDetailPlayer detailPlayer;

    private BlistItemDetails48kPageBinding(Video48KDetailPlayer rootView, Video48KDetailPlayer detailPlayer) {
        this.rootView = rootView;
        this.detailPlayer = detailPlayer;
    }

    @Override
    public Video48KDetailPlayer getRoot() {
        return rootView;
    }

    public static BlistItemDetails48kPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always given false as its attach flag, so the only attachment is the
     * explicit addView below. parent must be non-null whenever attachToParent is true.
     */
    public static BlistItemDetails48kPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.blist_item_details_48k_page;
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

    public static BlistItemDetails48kPageBinding bind(View viewSource) {
        // A null view throws a NullPointerException with the message rootView. A view of another
        // type throws a ClassCastException at the cast.
        Objects.requireNonNull(viewSource, "rootView");
        Video48KDetailPlayer view = (Video48KDetailPlayer) viewSource;
        return new BlistItemDetails48kPageBinding(view, view);
    }
}
