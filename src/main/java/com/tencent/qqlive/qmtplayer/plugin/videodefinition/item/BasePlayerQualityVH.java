/*
 * A ViewHolder base with two hooks: onCreate, run once from the constructor, and onBind, run for
 * each item.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.item;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BasePlayerQualityVH<T> extends RecyclerView.ViewHolder {

    /**
     * Stays 0 until setTotalItemCount is called.
     */
    protected int mItemCount;

    public BasePlayerQualityVH(@NonNull View itemView) {
        super(itemView);
        // onCreate runs inside the base constructor, before the subclass's field initializers, so
        // any field with an initializer is overwritten after onCreate sets it.
        onCreate();
    }

    public void setTotalItemCount(int count) {
        mItemCount = count;
    }

    public abstract void onCreate();

    public abstract void onBind(int position, T item);
}
