/*
 * View holder that remembers the position and item it was last bound to and forwards clicks on its
 * item view or chosen child views to adapter listeners with those values. Listeners are installed
 * once and read mPosition and mData at click time. A recycled holder therefore reports its latest
 * bind, not the row it first showed. Click callbacks are bracketed by MethodInfo enter and end
 * calls; long-click callbacks are not.
 */
package me.bravanex.android.rvhelper.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.MethodInfo;

public abstract class BaseHelperHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Null and 0 until bind is first called; bind updates both on every bind.
     */
    protected T mData;
    protected int mPosition;

    public BaseHelperHolder(View itemView) {
        super(itemView);
    }

    void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BaseHelperHolder.class);
                onItemClickListener.onItemClick(mPosition, mData, v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * The listener's boolean is returned unchanged, so returning true consumes the long press.
     */
    void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemLongClickListener.onItemLongClick(mPosition, mData, v);
            }
        });
    }

    /**
     * Ids with no matching view in itemView are skipped without error; a duplicate id just
     * replaces that view's click listener with an equivalent one.
     */
    void setOnItemChildClickListener(OnItemChildClickListener<T> onItemChildClickListener, int... ids) {
        for (int id : ids) {
            View view = itemView.findViewById(id);
            if(view != null){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, BaseHelperHolder.class);
                        onItemChildClickListener.onItemChildClickListener(mPosition, mData, v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        }
    }

    /**
     * Same lookup as the child click setup, with each listener's boolean returned so it decides
     * whether the long press is consumed.
     */
    void setOnItemChildLongClickListener(OnItemChildLongClickListener<T> onItemChildLongClickListener, int... ids) {
        for (int id : ids) {
            View view = itemView.findViewById(id);
            if(view != null){
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onItemChildLongClickListener.onItemChildLongClickListener(mPosition, mData, v);
                    }
                });
            }
        }
    }

    protected void bind(int position, T data) {
        mPosition = position;
        mData = data;
    }
}
