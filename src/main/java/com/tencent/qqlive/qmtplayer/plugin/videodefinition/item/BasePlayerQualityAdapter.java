/*
 * A RecyclerView adapter base that owns its own list. refreshData replaces the list's contents,
 * and each row is bound by passing its item to the holder's onBind.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.item;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlayerQualityAdapter<T> extends RecyclerView.Adapter<BasePlayerQualityVH<T>> {

    protected final List<T> mDataList;

    public BasePlayerQualityAdapter() {
        mDataList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    public void refreshData(List<T> options) {
        // A null list just empties the adapter; the full-set notify then rebinds every visible
        // row.
        mDataList.clear();
        if (options != null) {
            mDataList.addAll(options);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BasePlayerQualityVH<T> holder, int position) {
        holder.onBind(position, mDataList.get(position));
    }

}
