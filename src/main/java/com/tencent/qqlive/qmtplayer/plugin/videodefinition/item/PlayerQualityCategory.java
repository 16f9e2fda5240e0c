/*
 * Groups quality items under a named category with a quality type, a grid-or-list layout flag and
 * optional topic-area info. Every field is final and set once in the constructor. The item list is
 * kept by reference, not copied, so later changes by the caller show through getQualityItemList.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.item;

import androidx.annotation.NonNull;

import com.tencent.qqlive.qmtplayer.plugin.videodefinition.VideoDefinitionConstant;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.field.TopicRightAreaInfo;

import java.util.List;

public class PlayerQualityCategory {
    private final String mCategoryName;
    private final boolean mIsGridLayoutStyle;
    private final List<PlayerQualityItem> mQualityItemList;
    private final VideoDefinitionConstant.NormalQualityType mQualityType;
    private final TopicRightAreaInfo mTopicRightAreaInfo;

    public PlayerQualityCategory(@NonNull VideoDefinitionConstant.NormalQualityType qualityType,
                                 @NonNull String categoryName,
                                 @NonNull List<PlayerQualityItem> qualityItemList,
                                 boolean isGridLayoutStyle, TopicRightAreaInfo topicRightAreaInfo) {
        mQualityType = qualityType;
        mCategoryName = categoryName;
        mQualityItemList = qualityItemList;
        mIsGridLayoutStyle = isGridLayoutStyle;
        mTopicRightAreaInfo = topicRightAreaInfo;
    }

    @NonNull
    public String getCategoryName() {
        return mCategoryName;
    }

    @NonNull
    public List<PlayerQualityItem> getQualityItemList() {
        return mQualityItemList;
    }

    @NonNull
    public VideoDefinitionConstant.NormalQualityType getQualityType() {
        return mQualityType;
    }

    public TopicRightAreaInfo getTopicRightAreaInfo() {
        return mTopicRightAreaInfo;
    }

    /**
     * Tells the UI whether to lay out this category's items as a grid.
     */
    public boolean isGridLayoutStyle() {
        return mIsGridLayoutStyle;
    }
}
