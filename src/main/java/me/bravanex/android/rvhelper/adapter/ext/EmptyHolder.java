/*
 * A bare ViewHolder whose only addition is the DelegateViewHolder marker interface.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/* package */class EmptyHolder extends RecyclerView.ViewHolder implements DelegateViewHolder {
    /* package */EmptyHolder(View itemView) {
        super(itemView);
    }
}
