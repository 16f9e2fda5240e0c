/*
 * A plain view holder tagged as DelegateViewHolder, with no binding logic of its own.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/* package */class DefaultHolder extends RecyclerView.ViewHolder implements DelegateViewHolder {
    /* package */DefaultHolder(View itemView) {
        super(itemView);
    }
}
