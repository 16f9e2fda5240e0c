/*
 * Shows a form card: a tinted background, a vertical RecyclerView with one title and one text
 * field per entry of eventComponent.items, a submit label and a close button. A TextWatcher writes
 * typed text straight back into each item's input_content, so the item list is the form's only
 * state. On submit the items are copied into a FormComponentSubmitInfo together with the event id
 * and popup_content and handed to the listener. The form needs no downloaded files, so it always
 * reports itself as loaded.
 */
package com.renvatro.nativeivview.widget.optionview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.ivview.R;
import com.renvatro.nativeivview.model.FormComponentSubmitInfo;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FormOptionView extends OptionView implements View.OnClickListener {
    private ImageView bgColorImage;
    private RecyclerView itemListView;
    private TextView tvSubmit;
    private ImageView closeImage;
    /**
     * Holds the same list object as eventComponent.items, so the watchers write typed text into
     * the shared model objects.
     */
    private List<VideoProtocolInfo.EventItem> items;


    public FormOptionView(Context context, int type, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption eventOption, Listener listener) {
        super(context, type, eventComponent, eventOption, listener);
    }

    public FormOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.layout_forms_component_view, this);
        bgColorImage = view.findViewById(R.id.component_forms_bg_color_image);
        itemListView = view.findViewById(R.id.component_forms_item_list);
        tvSubmit = view.findViewById(R.id.component_forms_submit_text);
        closeImage = view.findViewById(R.id.component_forms_close_image);

        tvSubmit.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        loadBgImage(bgColorImage);
        // Items are cleared and the adapter attached after the background, and before the submit
        // label text is set.
        loadItemListView();
        // submit_text is set only when a component exists; otherwise the label keeps the text from
        // the layout.
        if (eventComponent != null) {
            tvSubmit.setText(eventComponent.submit_text);
        }

    }

    private void loadBgImage(ImageView bgColorImage) {
        VideoProtocolInfo.EventOptionStyle eventOptionStyle = eventOption.layout_style;
        if (eventOptionStyle != null) {
            bgColorImage.setColorFilter(getColorFiltter(eventOptionStyle));
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(NativeViewUtils.transformColor(eventOptionStyle.base_color)));
            Bitmap map = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            colorDrawable.draw(new Canvas(map));
            bgColorImage.setImageDrawable(colorDrawable);
        }
    }

    /**
     * Clears input_content on every item so that a form shown again starts with empty fields, then
     * attaches an adapter that reads items on demand. With no component, or with null items, the
     * adapter reports zero rows.
     */
    private void loadItemListView() {

        if (eventComponent != null) {
            items = eventComponent.items;
            if (items != null) {
                for (VideoProtocolInfo.EventItem item : items) {
                    item.input_content = null;
                }
            }
        }

        itemListView.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemAdapter itemAdapter = new ItemAdapter();
        itemListView.setAdapter(itemAdapter);
    }

    @Override
    public boolean isLoadFinish() {
        return true;
    }

    @Override
    public boolean reload() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Close hides the view first and then tells the listener, if one is set.
        if (v == closeImage) {
            setVisibility(GONE);
            if (mCustomViewListener != null) {
                mCustomViewListener.onFormComponentCloseViewClick();
            }

        } else if (v == tvSubmit) {
            if (mCustomViewListener != null) {
                FormComponentSubmitInfo submitInfo = new FormComponentSubmitInfo();
                submitInfo.event_id = eventComponent.event_id;
                submitInfo.submit_hint = eventComponent.popup_content;
                // form_items is left unset when there are no items. Each FormItem copies form_id,
                // title and the typed text as it is at the moment of the tap; an empty field gives
                // null.
                if (items != null && !items.isEmpty()) {
                    List<FormComponentSubmitInfo.FormItem> formItems = new ArrayList<>();
                    for (VideoProtocolInfo.EventItem item : items) {
                        FormComponentSubmitInfo.FormItem formItem = new FormComponentSubmitInfo.FormItem();
                        formItem.form_id = item.form_id;
                        formItem.input_content = item.input_content;
                        formItem.title = item.title;
                        formItems.add(formItem);
                    }
                    submitInfo.form_items = formItems;
                }
                mCustomViewListener.onFormComponentSubmitViewClick(submitInfo);
            }
        }
    }

    /**
     * An inner class, so it reads the outer items list each time a row is bound or counted.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemHodler> {

        @NonNull
        @Override
        public ItemHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View view = layoutInflater.inflate(R.layout.item_view_forms_component_form, parent, false);

            return new ItemHodler(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHodler holder, int position) {

            VideoProtocolInfo.EventItem item = items.get(position);
            holder.mTvName.setText(item.title);
            holder.mInputName.setHint(item.hint);

            // Holders are recycled. Without removing the old watcher, the setText below would fire
            // it and overwrite input_content of the item this holder showed before.
            if (holder.mWatcher != null) {
                holder.mInputName.removeTextChangedListener(holder.mWatcher);
            }
            // A null input_content leaves the field empty so that its hint shows.
            holder.mInputName.setText(item.input_content);

            holder.mWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text is stored as null, not as an empty string, so a cleared field is
                    // submitted as null.
                    item.input_content = s.length() == 0 ? null : s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.mInputName.addTextChangedListener(holder.mWatcher);

        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }


    public class ItemHodler extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public EditText mInputName;
        /**
         * The watcher currently attached to mInputName, kept so that onBindViewHolder can detach
         * it when the holder is bound again.
         */
        private TextWatcher mWatcher;

        public ItemHodler(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_forms_component_title);
            mInputName = itemView.findViewById(R.id.et_forms_component_input);
        }
    }
}
