package me.bravanex.android.rvhelper.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items, all shown with one layout, with item and child-view listeners.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final List<T> mDatas = new ArrayList<>();
    protected final int mLayoutResId;
    protected OnItemClickListener<T> mOnItemClickListener;
    protected OnItemLongClickListener<T> mOnItemLongClickListener;
    protected OnItemChildClickListener<T> mOnItemChildClickListener;
    protected int[] mChildIds;
    protected OnItemChildLongClickListener<T> mOnItemChildLongClickListener;
    protected int[] mChildLongIds;

    public BaseAdapter(int layoutResId) {
        this.mLayoutResId = layoutResId;
    }

    /**
     * Binds the item at position to the holder.
     */
    protected abstract void convert(VH holder, int position, T t);

    public T get(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Replaces all items. The data methods only change the items: callers notify the change.
     */
    public void resetData(List<T> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
    }

    /**
     * Appends items after the current ones.
     */
    public void addData(List<T> data) {
        if (data != null) {
            mDatas.addAll(data);
        }
    }

    /**
     * Inserts items at position.
     */
    public void addData(int position, List<T> data) {
        if (data != null) {
            mDatas.addAll(position, data);
        }
    }

    public void clearData() {
        mDatas.clear();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * Clicks on the child views with the given ids.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener<T> listener, int... ids) {
        this.mOnItemChildClickListener = listener;
        this.mChildIds = ids;
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener<T> listener, int... ids) {
        this.mOnItemChildLongClickListener = listener;
        this.mChildLongIds = ids;
    }
}
