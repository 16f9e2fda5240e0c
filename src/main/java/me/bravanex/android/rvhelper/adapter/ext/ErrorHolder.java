/*
 * Holds the error row shown by DelegateAdapter. When a listener is given, a click anywhere on the
 * row calls onErrorClick, wrapped between the MethodInfo enter and end calls; with a null listener
 * the row gets no click handler.
 */
package me.bravanex.android.rvhelper.adapter.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.MethodInfo;

import me.bravanex.android.rvhelper.adapter.OnErrorClickListener;

/* package */class ErrorHolder extends RecyclerView.ViewHolder implements DelegateViewHolder {
    /* package */ErrorHolder(View itemView, final OnErrorClickListener onErrorClickListener) {
        super(itemView);
        if (onErrorClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ErrorHolder.class);
                    onErrorClickListener.onErrorClick();
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }
}
