/*
 * Adapter base whose holders are built by subclasses from a single inflated layout. When a holder
 * is created, it gets whichever item, long-click and child listeners are set on the adapter at
 * that moment. At bind time the holder records its position and item before convert runs, so
 * listener callbacks report the row it is showing.
 */
package me.bravanex.android.rvhelper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.Collections;
import java.util.List;

public abstract class BaseHelpHolderAdapter<T, VH extends BaseHelperHolder<T>> extends BaseAdapter<T, VH> {

    protected abstract VH onCreateHelpHolder(View itemView);

    public BaseHelpHolderAdapter(int layoutId) {
        super(layoutId);
    }

    /**
     * The listener fields are read only here, so a holder that already exists keeps the listeners
     * it was given. Child listeners are wired only when the matching id array is non-empty.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        VH vh = onCreateHelpHolder(!(layoutInflater instanceof LayoutInflater)?layoutInflater.inflate(mLayoutResId, parent, false):XMLParseInstrumentation.inflate(layoutInflater, mLayoutResId, parent, false));
        if (mOnItemClickListener != null) {
            vh.setOnItemClickListener(mOnItemClickListener);
        }
        if (mOnItemLongClickListener != null) {
            vh.setOnItemLongClickListener(mOnItemLongClickListener);
        }
        if (mOnItemChildClickListener != null && mChildIds != null && mChildIds.length > 0) {
            vh.setOnItemChildClickListener(mOnItemChildClickListener, mChildIds);
        }
        if (mOnItemChildLongClickListener != null && mChildLongIds != null && mChildLongIds.length > 0) {
            vh.setOnItemChildLongClickListener(mOnItemChildLongClickListener, mChildLongIds);
        }
        return vh;
    }

    /**
     * Full binds go through the payload overload with an empty list, so both paths share one
     * binding routine.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    /**
     * Payloads are not inspected, so every bind rebinds the whole row. bind runs before convert so
     * the holder's position and data are current while convert sets up the views.
     */
    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        T t = get(position);
        holder.bind(position, t);
        convert(holder, position, t);
    }
}
