/*
 * Shows a player's quality choices as a list of categories: a video-definition category, followed
 * by an audio-track category when tracks exist, each with its own nested list of selectable items.
 * refreshData reads definitions, audio tracks and topic info from the IOnPlayStateListener the
 * caller sets. It then sets orientation and spacing and hands the categories to the outer adapter,
 * whose holders bind a nested adapter in a grid or a horizontal line. The view passes itself to
 * every item view as both listeners, so item queries about the current definition or track come
 * back through the delegating getters, and clicks are forwarded to the IOnSelectedListener. The
 * state listener must be set before refreshData, which otherwise returns early.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.OEMUtils;
import com.tencent.qqlive.plugin.common.UISizeType;
import com.tencent.qqlive.plugin.definition.immersive.GridSpacingDecoration;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.IOnPlayStateListener;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.IOnSelectedListener;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.R;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionConstant;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionHelper;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.item.BasePlayerQualityAdapter;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.item.BasePlayerQualityVH;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.item.PlayerQualityCategory;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.item.PlayerQualityItem;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.IDefinitionFilterCallback;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.field.TopicRightAreaInfo;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.view.BaseItemView;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.utils.AndroidUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import app.capability.DimenConverter;

public class NormalQualityListView extends RecyclerView implements IOnSelectedListener, IOnPlayStateListener {
    private static final String TAG = "NormalQualityListView";

    /**
     * Horizontal padding for the first and last category in the horizontal layout, one per screen
     * size class; getPlayerQualityFirstOrLastItemSpace picks among them.
     */
    private static final int LINEAR_STYLE_SCROLL_VIEW_HORIZONTAL_PADDING_REGULAR = DimenConverter.dp2px(32.0F);
    private static final int LINEAR_STYLE_SCROLL_VIEW_HORIZONTAL_PADDING_LARGE = DimenConverter.dp2px(64.0F);
    private static final int LINEAR_STYLE_SCROLL_VIEW_HORIZONTAL_PADDING_HUGE_MAX = DimenConverter.dp2px(96.0F);
    /**
     * Column count for grid-style item lists. It is static, so a value from refreshSpanCount is
     * shared by every instance and applies when a category row is next bound.
     */
    private static int sSpanCount = 3;
    private Context mContext;
    private VMTBaseView.ActivityCallback mGetActivityCallback;
    /**
     * Set only by the one-argument setQualityCategoryLayoutManager; refreshData reads it when
     * building categories, so the category objects carry the same screen mode as the layout.
     */
    private boolean mIsSmallScreen;
    private CategoryPlayerQualityAdapter mPlayerQualityCategoryAdapter;
    private IOnPlayStateListener mOnPlayStateListener;

    /**
     * Written by the filter callback in refreshData with the index of the current definition
     * within the filtered list; it keeps its old value when no filtered entry matches.
     */
    private int mVideoCurrentSelectedPosition = 0;
    private IOnSelectedListener mOnSelectedListener;

    /**
     * The adapter is attached here, but no layout manager is set until refreshData or the public
     * setQualityCategoryLayoutManager runs, so the list lays out nothing before then.
     */
    public NormalQualityListView(Context context, VMTBaseView.ActivityCallback getActivityCallback) {
        super(context);
        mContext = context;
        mGetActivityCallback = getActivityCallback;
        initViews();
    }

    /**
     * Each state getter forwards to the listener from setOnPlayStateListener and returns null
     * (false for isAdaptiveDefMode) when none is set. Item views query through these, so before a
     * listener is set no video item matches a current definition and none is highlighted.
     */
    @Override
    public List<VMTDefinition> getDefinitionList() {
        if (null != mOnPlayStateListener) {
            return mOnPlayStateListener.getDefinitionList();
        }
        return null;
    }

    @Override
    public VMTDefinition getCurDefinition() {
        if (null != mOnPlayStateListener) {
            return mOnPlayStateListener.getCurDefinition();
        }
        return null;
    }

    @Override
    public List<TVKNetVideoInfo.AudioTrackInfo> getAudioDefinitionList() {
        if (null != mOnPlayStateListener) {
            return mOnPlayStateListener.getAudioDefinitionList();
        }
        return null;
    }

    @Override
    public TopicRightAreaInfo getTopicRightAreaInfo() {
        if (mOnPlayStateListener != null) {
            return mOnPlayStateListener.getTopicRightAreaInfo();
        }
        return null;
    }

    @Override
    public TVKNetVideoInfo.AudioTrackInfo getCurAudioDefinition() {
        if (null != mOnPlayStateListener) {
            return mOnPlayStateListener.getCurAudioDefinition();
        }
        return null;
    }

    @Override
    public boolean isAdaptiveDefMode() {
        if (null != mOnPlayStateListener) {
            return mOnPlayStateListener.isAdaptiveDefMode();
        }
        return false;
    }

    /**
     * Change animations are turned off so that refreshing data redraws rows in place instead of
     * animating each changed row.
     */
    private void initViews() {
        disableListAnimations(this);
        mPlayerQualityCategoryAdapter = new CategoryPlayerQualityAdapter();
        setAdapter(mPlayerQualityCategoryAdapter);
    }

    public void setOnPlayStateListener(IOnPlayStateListener onPlayStateListener) {
        mOnPlayStateListener = onPlayStateListener;
    }

    public void setOnSelectedListener(IOnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    /**
     * Outer adapter with one row per category; refreshData supplies its list.
     */
    class CategoryPlayerQualityAdapter extends BasePlayerQualityAdapter<PlayerQualityCategory> {
        private CategoryPlayerQualityAdapter() {
        }

        @NonNull
        @Override
        public BasePlayerQualityVH<PlayerQualityCategory> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View categoryView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.player_definition_quality_list_category, viewGroup, false);
            BasePlayerQualityVH<PlayerQualityCategory> categoryVH = new CategoryPlayerQualityVH(categoryView);
            // The count is read when the holder is created and again when it is bound.
            // generateItemDecoration depends on it to find the last category.
            categoryVH.setTotalItemCount(getItemCount());
            return categoryVH;
        }
    }

    /**
     * Holder for one category row: a title, optional topic text and image on the right, and a
     * nested RecyclerView of items whose layout is chosen on every bind.
     */
    private class CategoryPlayerQualityVH extends BasePlayerQualityVH<PlayerQualityCategory> {
        private TextView mTvCategoryName;
        private RecyclerView mRvQualityItemList;
        private ItemPlayerQualityAdapter mPlayerQualityItemAdapter;
        private TextView mTvTopicRightTip;
        private ImageView mTopicRightImage;

        private CategoryPlayerQualityVH(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Only the last category gets trailing space, taken with isLastItem true so no notch
         * height is added. With two categories, video at 0 and audio at 1, position 1 gets the
         * trailing padding and position 0 gets 0; the first argument is always 0 here.
         */
        private LinearItemDecoration generateItemDecoration(int position) {
            boolean shouldAddLastItemSpace = position == mItemCount - 1;
            int lastItemSpace = shouldAddLastItemSpace ? getPlayerQualityFirstOrLastItemSpace(true) : 0;
            return new LinearItemDecoration(0, VideoDefinitionConstant.ITEM_LINEAR_COMMON_ITEM_SPACING, lastItemSpace);
        }

        /**
         * Looks up the row's views once per holder and gives the inner list its own adapter, with
         * change animations and nested scrolling turned off for it.
         */
        @Override
        public void onCreate() {
            mTvCategoryName = itemView.findViewById(R.id.tv_category_name);
            mTvTopicRightTip = itemView.findViewById(R.id.tv_right_topic_tips);
            mTopicRightImage = itemView.findViewById(R.id.iv_right_topic_image);
            mRvQualityItemList = itemView.findViewById(R.id.rv_quality_item_list);
            disableListAnimations(mRvQualityItemList);
            mRvQualityItemList.setNestedScrollingEnabled(false);
            mPlayerQualityItemAdapter = new ItemPlayerQualityAdapter();
            mRvQualityItemList.setAdapter(mPlayerQualityItemAdapter);
        }

        /**
         * 初始化右侧专题产品样式
         *
         * @param topicRightAreaInfo 专题产品信息
         */
        private void initTopicRightAreaStyle(TopicRightAreaInfo topicRightAreaInfo) {
            if (topicRightAreaInfo == null) {
                mTvTopicRightTip.setVisibility(View.GONE);
                return;
            }
            // Text and image are handled independently: each is shown only when its own value is
            // present.
            String text = topicRightAreaInfo.getText();
            if (!TextUtils.isEmpty(text)) {
                mTvTopicRightTip.setVisibility(View.VISIBLE);
                mTvTopicRightTip.setText(text);
            } else {
                mTvTopicRightTip.setVisibility(View.GONE);
            }

            Drawable drawable = topicRightAreaInfo.getDrawable();
            if (drawable != null) {
                mTopicRightImage.setImageDrawable(drawable);
                mTopicRightImage.setVisibility(View.VISIBLE);
            } else {
                mTopicRightImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBind(int position, PlayerQualityCategory playerQualityCategory) {
            // Returns without binding when onCreate has not found every view or the category is
            // null, leaving the row's earlier content.
            if (mTvCategoryName == null || mTvTopicRightTip == null || mTopicRightImage == null ||
                    mRvQualityItemList == null || mPlayerQualityItemAdapter == null || playerQualityCategory == null) {
                return;
            }
            mTvCategoryName.setText(playerQualityCategory.getCategoryName());
            TopicRightAreaInfo topicRightAreaInfo = playerQualityCategory.getTopicRightAreaInfo();
            initTopicRightAreaStyle(topicRightAreaInfo);

            // The grid case builds a new layout manager with the current static span count on each
            // bind, so a refreshSpanCount value takes effect the next time the row binds.
            if (playerQualityCategory.isGridLayoutStyle()) {
                mRvQualityItemList.setLayoutManager(new GridLayoutManager(getContext(), sSpanCount, RecyclerView.VERTICAL, false));
                VideoDefinitionHelper.setListDecoration(mRvQualityItemList,
                        new GridSpacingDecoration(
                                VideoDefinitionConstant.ITEM_GRID_HORIZONTAL_SPACING,
                                VideoDefinitionConstant.ITEM_GRID_VERTICAL_SPACING));
            } else {
                mRvQualityItemList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                // The category count is read again here because the outer list may have changed
                // size since this holder was created, and generateItemDecoration compares the
                // position against it.
                setTotalItemCount(mPlayerQualityCategoryAdapter.getItemCount());
                VideoDefinitionHelper.setListDecoration(mRvQualityItemList, generateItemDecoration(position));
            }
            mPlayerQualityItemAdapter.refreshData(playerQualityCategory.getQualityItemList());
        }
    }

    /**
     * Nested adapter for one category's items; it picks an audio or a definition item view by type
     * and colours the selected item after each bind.
     */
    class ItemPlayerQualityAdapter extends BasePlayerQualityAdapter<PlayerQualityItem> {
        private static final int VIDEO = 0; // 视频
        private static final int AUDIO = 1; // 音频
        private static final int UN_KNOWN = -1;

        /**
         * Null items map to UN_KNOWN; any non-audio type, video included, maps to VIDEO.
         */
        @Override
        public int getItemViewType(int position) {
            PlayerQualityItem item = mDataList.get(position);
            if (item == null) {
                return UN_KNOWN;
            }
            if (VideoDefinitionConstant.NormalQualityType.Audio.equals(item.getQualityType())) {
                return AUDIO;
            }
            return VIDEO;
        }

        /**
         * Selection is recomputed on every bind from the listener's current state, so rebinding is
         * enough to move the highlight.
         */
        @Override
        public void onBindViewHolder(BasePlayerQualityVH<PlayerQualityItem> holder, int position) {
            super.onBindViewHolder(holder, position);

            if (getItemViewType(position) == UN_KNOWN) {
                return;
            }

            boolean isSelected = true;
            if (getItemViewType(position) == AUDIO) {
                isSelected = detectAudioItemSelect(position);
            } else if (getItemViewType(position) == VIDEO) {
                PlayerQualityItem item = mDataList.get(position);
                VMTDefinition definition = item.getVideoDefinition();
                // A video item is selected when its definition's value equals the current
                // definition's value; with no current definition, no video item is selected. The
                // cast that follows holds because onCreateViewHolder only creates
                // ItemPlayerQualityVH.
                isSelected = null != getCurDefinition() && definition.value() == getCurDefinition().value();
            }

            ((ItemPlayerQualityVH) holder).mNormalItemBaseView.setItemColor(isSelected);
        }

        /**
         * Audio Item Selected Detect
         * @param position position
         * @return selected or not
         */
        private boolean detectAudioItemSelect(int position) {
            // Selection is decided by the item's position in the audio category, read as a
            // DefinitionAudioLists value, not by the track itself: the first row counts as the AAC
            // row and the second as the Dolby row.
            PlayerQualityItem item = mDataList.get(position);
            String audioTrack = (item.getAudioTrackInfo() == null) ? "" : item.getAudioTrackInfo().getAudioTrack();
            String curAudioTrack = (getCurAudioDefinition() == null) ? null : getCurAudioDefinition().getAudioTrack();
            boolean isSelected = true;

            // Worked cases: with no current track, row 0 is selected and row 1 is not, since
            // nothing equals null. With a current track containing the substring db, row 0 is
            // unselected and row 1 is selected only if its own track string matches exactly. Rows
            // at position 2 or beyond are never selected.
            switch (position) {
                case DefinitionAudioLists.AAC: {
                    if (!TextUtils.isEmpty(curAudioTrack)) {
                        isSelected = !curAudioTrack.contains("db");
                    }
                    // The HDR_PLUS check runs after the track check and overrides it, so row 0 is
                    // unselected whenever the current definition is HDR_PLUS.
                    VMTDefinition curDefinition = getCurDefinition();
                    if (VMTDefinition.HDR_PLUS.equals(curDefinition)) {
                        isSelected = false;// HDR_PLUS 时不高亮
                    }
                    break;
                }
                case DefinitionAudioLists.DOLBY: {
                    // An item without track info gets an empty string, which never matches, so
                    // that row stays unselected.
                    if (!TextUtils.isEmpty(audioTrack) && audioTrack.equals(curAudioTrack)) {
                        isSelected = true;
                    } else {
                        isSelected = false;
                    }
                    break;
                }
                default:
                    isSelected = false;
                    break;
            }
            return isSelected;
        }

        @NonNull
        @Override
        public BasePlayerQualityVH<PlayerQualityItem> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // UN_KNOWN types fall through to the definition view. Both view kinds receive this
            // outer view as selection and player-state listener; that is how an item's click
            // reaches onDefinitionSelected or onAudioSelected below and how it reads current
            // state.
            Context context = viewGroup.getContext();
            BaseItemView normalItemBaseView;
            if (viewType == AUDIO) {
                normalItemBaseView = new NormalAudioTrackItemView(context);
            } else {
                normalItemBaseView = new NormalDefinitionItemView(context);
            }
            normalItemBaseView.setSelectedListener(NormalQualityListView.this);
            normalItemBaseView.setPlayerStateListener(NormalQualityListView.this);
            return new ItemPlayerQualityVH(normalItemBaseView);
        }
    }

    /**
     * The item view itself is the holder's root, so onCreate has nothing to look up.
     */
    private static class ItemPlayerQualityVH extends BasePlayerQualityVH<PlayerQualityItem> {
        final BaseItemView<Object> mNormalItemBaseView;

        private ItemPlayerQualityVH(@NonNull BaseItemView<Object> qualityItemBaseView) {
            super(qualityItemBaseView);
            this.mNormalItemBaseView = qualityItemBaseView;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onBind(int position, PlayerQualityItem playerQualityItem) {
            if (playerQualityItem == null || mNormalItemBaseView == null) {
                return;
            }
            // Audio items get their track info and video items their definition; any other type
            // leaves the view unfilled.
            switch (playerQualityItem.getQualityType()) {
                case Audio:
                    mNormalItemBaseView.fillDataToView(playerQualityItem.getAudioTrackInfo());
                    break;
                case Video:
                    mNormalItemBaseView.fillDataToView(playerQualityItem.getVideoDefinition());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Positions of the two rows in the audio category, as read by detectAudioItemSelect. Source
     * retention means the annotation exists only for compile-time checks.
     */
    @IntDef(value = {
            DefinitionAudioLists.AAC,
            DefinitionAudioLists.DOLBY,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DefinitionAudioLists {
        int AAC = 0;
        int DOLBY = 1;
    }

    /**
     * Removes decorations at index 0 until none remain and then adds the new one, so repeated
     * layout changes replace the spacing instead of stacking it. An exception while changing
     * decorations is ignored, which can leave the list with no decoration.
     */
    private void setListDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration) {
        if (recyclerView == null || itemDecoration == null) {
            return;
        }
        try {
            while (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(itemDecoration);
        } catch (Exception e) {
        }
    }

    /**
     * The switch examines the constant REGULAR, which matches neither case, so the base is the
     * regular 32 dp padding. For example, the first category on a notched screen gets 32 dp plus
     * the notch height, and the last category gets 32 dp alone.
     */
    public int getPlayerQualityFirstOrLastItemSpace(boolean isLastItem) {
        int firstItemSpace = LINEAR_STYLE_SCROLL_VIEW_HORIZONTAL_PADDING_REGULAR;
        switch (UISizeType.REGULAR){
            case LARGE:
                firstItemSpace = LINEAR_STYLE_SCROLL_VIEW_HORIZONTAL_PADDING_LARGE;
                break;
            case MAX:
            case HUGE:
                firstItemSpace = LINEAR_STYLE_SCROLL_VIEW_HORIZONTAL_PADDING_HUGE_MAX;
                break;
        }
        // Notch height is added only to the leading space, using the activity from the
        // constructor's callback for the check; the trailing space from generateItemDecoration
        // never includes it.
        if (!isLastItem && OEMUtils.hasNotchInScreen(mGetActivityCallback.get())) {
            firstItemSpace += DimenConverter.getNotchHeight();
        }
        return firstItemSpace;
    }

    /**
     * 初始化列表为线性布局
     */
    private void setQualityCategoryLayoutManager(boolean isSmallScreen) {
        // Small screens stack categories vertically with fixed grid spacing; larger screens lay
        // them out horizontally, starting at the size-dependent padding plus any notch height.
        mIsSmallScreen = isSmallScreen;
        Context context = this.getContext();
        setLayoutManager(new LinearLayoutManager(context,
                mIsSmallScreen ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        int firstOrLastItemSpace = getPlayerQualityFirstOrLastItemSpace(false);
        int commonItemSpace;
        int firstItemSpace;
        if (mIsSmallScreen) {
            firstItemSpace = VideoDefinitionConstant.CATEGORY_GRID_FIRST_ITEM_SPACING;
            commonItemSpace = VideoDefinitionConstant.CATEGORY_GRID_COMMON_ITEM_SPACING;
        } else {
            firstItemSpace = firstOrLastItemSpace;
            commonItemSpace = VideoDefinitionConstant.CATEGORY_LINEAR_COMMON_ITEM_SPACING;
        }
        // 需要添加上一个和下一个item之间的间隔
        VideoDefinitionHelper.setListDecoration(this, new LinearItemDecoration(firstItemSpace, commonItemSpace));

        // The cast requires this view to already hold LinearLayout.LayoutParams before refreshData
        // runs.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
        // The bottom margin is zero on small screens and set to the linear-style margin on
        // horizontal layouts.
        layoutParams.bottomMargin = mIsSmallScreen ? 0 : VideoDefinitionConstant.LINEAR_STYLE_PLAYER_QUALITY_LIST_LAYOUT_BOTTOM_MARGIN;
        this.setLayoutParams(layoutParams);
    }

    /**
     * Steps, in order: stop if the adapter, the listener or its definition list is missing; set
     * orientation, spacing and margin; filter definitions for display; build a video category and,
     * if tracks exist, an audio one; reapply orientation and spacing without a redraw; then hand
     * the categories to the adapter.
     */
    public void refreshData(boolean isSmallScreen) {
        if (mPlayerQualityCategoryAdapter == null || mOnPlayStateListener == null ||
                AndroidUtils.isEmpty(mOnPlayStateListener.getDefinitionList())) {
            return;
        }
        setQualityCategoryLayoutManager(isSmallScreen);

        List<VMTDefinition> definitions = mOnPlayStateListener.getDefinitionList();
        List<PlayerQualityCategory> playerQualityCategories = new ArrayList<>();
        // The callback runs during filtering. When its final definition has the current
        // definition's value, it records that definition's index in the list being filtered.
        List<VMTDefinition> videoDefinitionList = VideoDefinitionHelper.getShowDefinitionList(definitions, false, new IDefinitionFilterCallback() {
            @Override
            public void onFilter(@NonNull ArrayList<VMTDefinition> filteringList, VMTDefinition finalDef) {
                mVideoCurrentSelectedPosition = mOnPlayStateListener.getCurDefinition() != null
                        && finalDef.value() == mOnPlayStateListener.getCurDefinition().value() ? filteringList.indexOf(finalDef) : mVideoCurrentSelectedPosition;
            }
        });
        // If filtering leaves nothing, the adapter keeps its previous categories, though the
        // layout manager has already been replaced above.
        if (AndroidUtils.isEmpty(videoDefinitionList)) return;

        List<PlayerQualityItem> videoDefinitionItemList = new ArrayList<>();
        for (VMTDefinition videoDefinition : videoDefinitionList) {
            videoDefinitionItemList.add(new PlayerQualityItem(videoDefinition));
        }
        TopicRightAreaInfo topicRightAreaInfo = mOnPlayStateListener.getTopicRightAreaInfo();
        // The video category is added first, so it sits at position 0 and any audio category at
        // position 1; both take the same topic info from the listener.
        playerQualityCategories.add(new PlayerQualityCategory(VideoDefinitionConstant.NormalQualityType.Video,
                AndroidUtils.getString2(R.string.video_definition), videoDefinitionItemList, mIsSmallScreen, topicRightAreaInfo));
        addAudioQualityList(playerQualityCategories);

        // Reapplies the layout manager and decoration through the local setListDecoration;
        // notification is skipped because the adapter refresh below supplies the new data.
        setQualityCategoryLayoutManager(isSmallScreen, false);
        mPlayerQualityCategoryAdapter.refreshData(playerQualityCategories);
    }

    /**
     * 添加音频列表UI
     *
     * @param list 列表
     */
    private void addAudioQualityList(List<PlayerQualityCategory> list) {
        // Adds nothing when there are no tracks, leaving only the video category.
        List<TVKNetVideoInfo.AudioTrackInfo> audioList = mOnPlayStateListener.getAudioDefinitionList();
        if (null == audioList || AndroidUtils.isEmpty(audioList)) {
            return;
        }

        List<PlayerQualityItem> tempList = new ArrayList<>();
        for (TVKNetVideoInfo.AudioTrackInfo temp : audioList) {
            tempList.add(new PlayerQualityItem(temp));
        }
        TopicRightAreaInfo audioTopicRightAreaInfo = mOnPlayStateListener.getTopicRightAreaInfo();
        PlayerQualityCategory always = new PlayerQualityCategory(VideoDefinitionConstant.NormalQualityType.Audio,
                AndroidUtils.getString2(R.string.audio_definition), tempList, mIsSmallScreen, audioTopicRightAreaInfo);
        list.add(always);
    }

    /**
     * 防止刷新数据时的RecyclerView的ItemChanged效果
     *
     * @param recyclerView RecyclerView
     */
    private static void disableListAnimations(RecyclerView recyclerView) {
        // Only a SimpleItemAnimator has the change-animation switch; any other animator is left as
        // it is.
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Unlike the private overload, this does not update mIsSmallScreen or the bottom margin, and
     * it uses the constructor's context. With refreshAudio true it rebinds every category, which
     * reapplies each nested list's layout and recomputes item highlights.
     */
    public void setQualityCategoryLayoutManager(boolean isSmallScreen, boolean refreshAudio) {
        if (mPlayerQualityCategoryAdapter == null) return;
        Context context = mContext;
        setLayoutManager(new LinearLayoutManager(context, isSmallScreen ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));

        int firstOrLastItemSpace = getPlayerQualityFirstOrLastItemSpace(false);
        int commonItemSpace = isSmallScreen ? VideoDefinitionConstant.CATEGORY_GRID_COMMON_ITEM_SPACING : VideoDefinitionConstant.CATEGORY_LINEAR_COMMON_ITEM_SPACING;
        int firstItemSpace = isSmallScreen ? VideoDefinitionConstant.CATEGORY_GRID_FIRST_ITEM_SPACING : firstOrLastItemSpace;
        // 需要添加上一个和下一个item之间的间隔
        setListDecoration(this, new LinearItemDecoration(firstItemSpace, commonItemSpace));
        if (!refreshAudio) {
            return;
        }
        mPlayerQualityCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Selection callbacks from item views are forwarded unchanged to the listener from
     * setOnSelectedListener and dropped when none is set.
     */
    @Override
    public void onDefinitionSelected(VMTDefinition definition) {
        if (null != mOnSelectedListener) {
            mOnSelectedListener.onDefinitionSelected(definition);
        }
    }

    @Override
    public void onAudioSelected(TVKNetVideoInfo.AudioTrackInfo info) {
        if (null != mOnSelectedListener) {
            mOnSelectedListener.onAudioSelected(info);
        }
    }

    @Override
    public void onNewGuideButtonClick(int buttonType) {
        if (null != mOnSelectedListener) {
            mOnSelectedListener.onNewGuideButtonClick(buttonType);
        }
    }

    /**
     * Only stores the count. Existing grid rows keep their old span count until they are bound
     * again, for example after refreshData or after setQualityCategoryLayoutManager with
     * refreshAudio true.
     */
    public void refreshSpanCount(int spanCount){
        sSpanCount = spanCount;
    }
}
