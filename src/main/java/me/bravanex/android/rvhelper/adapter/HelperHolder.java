package me.bravanex.android.rvhelper.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * A holder that finds the views of its item by id, once each.
 */
public class HelperHolder<T> extends BaseHelperHolder<T> {
    private final SparseArray<View> mViews = new SparseArray<>();

    public HelperHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }
}
