/*
 * A bare ViewHolder for an adapter-added row, marked as DelegateViewHolder.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/* package */class LoadingHolder extends RecyclerView.ViewHolder implements DelegateViewHolder {
    /* package */LoadingHolder(View itemView) {
        super(itemView);
    }
}
