/*
 * A dropdown filter list of CategoryData. Each entry is drawn as a TextView built in code, red
 * when the item's checked flag is set and white otherwise. The selection lives on the items
 * themselves, so selected() rewrites every flag and redraws the whole list. The click callback
 * only reports the tapped position and item; the caller decides whether to call selected().
 */
package com.ixnevex.ordercenter.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.ordercenter.pojo.CategoryData;

import java.util.List;

/**
 * 下拉筛选列表：选中项高亮
 */
public class SpinnerAdapter extends RecyclerView.Adapter<SpinnerAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference. Later changes to it, including its checked flags,
     * appear only after a notify call.
     */
    private final List<CategoryData> mList;
    private OnItemClickListener mOnItemClickListener;

    public SpinnerAdapter(List<CategoryData> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 选中 position，其余取消选中
     */
    public void selected(int position) {
        // Exactly one entry ends up checked. A position outside the list, e.g. -1, clears every
        // flag and leaves nothing highlighted.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setChecked(i == position);
        }
        // A full refresh is used because both the old and the new row change colour.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp is converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoryData itemData = mList.get(position);
        holder.textView.setText(itemData.getName());
        holder.textView.setTextColor(itemData.isChecked() ? Color.parseColor("#C5252B") : Color.WHITE);
        holder.textView.setOnClickListener(v -> {
            // The position is read when the click happens, not captured at bind time, because rows
            // can move afterwards. NO_POSITION means the holder no longer maps to an item, so the
            // click is ignored.
            int adapterPosition = holder.getAdapterPosition();
            if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(adapterPosition, mList.get(adapterPosition));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CategoryData itemData);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
