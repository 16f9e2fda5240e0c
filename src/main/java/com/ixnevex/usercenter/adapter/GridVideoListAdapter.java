/*
 * Binds a list of VideoItems into RecyclerView grid cells, each showing a blurred thumbnail loaded
 * through Glide and, for items whose AI quality flag is 1, an overlay with the quality message.
 * The holder fixes the thumbnail and overlay heights once when it is created, and onBindViewHolder
 * fills them for each position. A click on a cell passes the holder's current position and bound
 * item to whatever listener is set at that moment.
 */
package com.ixnevex.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.usercenter.R;
import com.ixnevex.usercenter.pojo.VideoItems;
import com.ixnevex.usercenter.utils.BlurTransformation;
import com.ixnevex.usercenter.utils.UITools;

import java.util.List;

public class GridVideoListAdapter extends RecyclerView.Adapter<GridVideoListAdapter.GridViewHolder> {


    /**
     * Held by reference rather than copied, so changes to the caller's list show up only after the
     * caller notifies the adapter.
     */
    private List<VideoItems> videoItemsList;
    private RequestOptions options;
    private OnItemClickListener<VideoItems> listener;

    public void setListener(OnItemClickListener<VideoItems> listener) {
        this.listener = listener;
    }

    public GridVideoListAdapter(Context context, List<VideoItems> videoItemsList) {
        super();
        this.videoItemsList = videoItemsList;
        // Built once and reused for every bind, so each thumbnail gets the same blur
        // transformation.
        options = new RequestOptions().transform(new BlurTransformation(context));
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Since inflater is already typed as LayoutInflater, the test is false for any non-null
        // value, and inflation runs through XMLParseInstrumentation.inflate without attaching to
        // parent.
        View view = !(inflater instanceof LayoutInflater)
                ? inflater.inflate(R.layout.item_user_center_grid_layout, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.item_user_center_grid_layout, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        VideoItems videoItems = videoItemsList.get(position);
        // Stored so the click listener reports the item this recycled holder currently shows.
        holder.items = videoItems;
        Glide.with(holder.itemView).load(videoItems.getImg()).apply(options).into(holder.imageThumb);
        // The null check guards the unboxing in the == 1 comparison. The GONE branch is needed
        // because a recycled holder may still show the overlay from an earlier item.
        if (videoItems.getAiQuality() != null && videoItems.getAiQuality() == 1) {
            holder.frameLayoutFc.setVisibility(View.VISIBLE);
            holder.tvQualityMsg.setText(videoItems.getAiQualityMsg());
        } else {
            holder.frameLayoutFc.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return videoItemsList.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQualityMsg;
        private ImageView imageThumb;
        private FrameLayout frameLayoutFc;
        private int width;
        private VideoItems items;

        public GridViewHolder(View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);
            frameLayoutFc = itemView.findViewById(R.id.frame_cf);
            tvQualityMsg = itemView.findViewById(R.id.tv_QualityMsg);
            // Height follows a 3:4 ratio of a third of the window width: a 1080 px window gives
            // width 360 and height 360 / 0.75 = 480.
            width = UITools.getWindowWidth(itemView.getContext()) / 3;
            ViewGroup.LayoutParams params = imageThumb.getLayoutParams();
            params.height = (int) (width / 0.75);
            imageThumb.setLayoutParams(params);
            ViewGroup.LayoutParams qtParams = frameLayoutFc.getLayoutParams();
            qtParams.height = (int) (width / 0.75);
            frameLayoutFc.setLayoutParams(qtParams);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the item was
                    // removed before the click is handled.
                    listener.onItemClick(getAdapterPosition(), items);
                }
            });
        }
    }

}
