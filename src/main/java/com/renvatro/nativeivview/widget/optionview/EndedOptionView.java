/*
 * Builds the end-of-playback card: an inflated layout with a tinted solid background and up to
 * five images (background, end, replay, share, close) read from files already in the download
 * directory. init copies each image's URL and objid from card_info, tries each image once and
 * keeps one flag per image. isLoadFinish reports whether all five flags are true, and reload
 * retries only the images whose flag is still false, so a caller can keep calling reload until it
 * returns true. Tapping close hides the card, and tapping replay is passed on to the listener.
 */
package com.renvatro.nativeivview.widget.optionview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renvatro.ivview.R;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.ComponentImageView;

import java.io.File;

public class EndedOptionView extends OptionView implements View.OnClickListener {
    private ImageView bgColorImage;

    private ComponentImageView bgImageView;
    private ComponentImageView endImageView;
    private ComponentImageView closeImageView;
    private ComponentImageView replayImageView;
    private ComponentImageView shareImageView;

    private String bgImageUrl;
    private String endImageUrl;
    private String replayImageUrl;
    private String shareImageUrl;
    private String closeImageUrl;

    /**
     * Each objid is paired with the URL of the same name to build the local file name through
     * NativeViewUtils.getFileName.
     */
    private String bgImageUrlObjid;
    private String endImageUrlObjid;
    private String replayImageUrlObjid;
    private String shareImageUrlObjid;
    private String closeImageUrlObjid;

    /**
     * A flag is true once its image has been set on its view or has no URL at all; reload reads
     * these flags to skip images that are already done.
     */
    private boolean bgImageLoad;
    private boolean endImageLoad;
    private boolean replayImageLoad;
    private boolean shareImageLoad;
    private boolean closeImageLoad;

    public EndedOptionView(Context context, int type, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption eventOption, Listener customViewListener) {
        super(context, type, eventComponent, eventOption, customViewListener);
    }

    public EndedOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndedOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.layout_ended_component_card_view, this);
        bgColorImage = view.findViewById(R.id.component_ended_bg_color_image);

        bgImageView = view.findViewById(R.id.component_ended_bg_image);
        endImageView = view.findViewById(R.id.component_ended_ended_image);
        replayImageView = view.findViewById(R.id.component_ended_replay_image);
        shareImageView = view.findViewById(R.id.component_ended_share_image);
        closeImageView = view.findViewById(R.id.component_ended_close_image);

        // The background tint comes from the option's layout_style, so it is applied even when
        // card_info is null.
        loadBgImage(bgColorImage);

        // When card_info is null every URL stays null, so each loadImage call below returns true
        // and the card counts as loaded with only its background color.
        if (eventComponent.card_info != null) {
            bgImageUrl = eventComponent.card_info.background_image;
            endImageUrl = eventComponent.card_info.ended_image;
            replayImageUrl = eventComponent.card_info.replay_image;
            shareImageUrl = eventComponent.card_info.share_image;
            closeImageUrl = eventComponent.card_info.close_image;

            bgImageUrlObjid = eventComponent.card_info.background_image_objid;
            endImageUrlObjid = eventComponent.card_info.ended_image_objid;
            replayImageUrlObjid = eventComponent.card_info.replay_image_objid;
            shareImageUrlObjid = eventComponent.card_info.share_image_objid;
            closeImageUrlObjid = eventComponent.card_info.close_image_objid;
        }
        bgImageLoad = loadImage(bgImageView, bgImageUrl, bgImageUrlObjid);
        endImageLoad = loadImage(endImageView, endImageUrl, endImageUrlObjid);
        replayImageLoad = loadImage(replayImageView, replayImageUrl, replayImageUrlObjid);
        shareImageLoad = loadImage(shareImageView, shareImageUrl, shareImageUrlObjid);
        closeImageLoad = loadImage(closeImageView, closeImageUrl, closeImageUrlObjid);

        // Only close and replay react to taps; the background, end and share images have no
        // listener here.
        closeImageView.setOnClickListener(this);
        replayImageView.setOnClickListener(this);
    }

    /**
     * Puts the style's color filter on the view and sets a ColorDrawable of base_color, which
     * NativeViewUtils.transformColor turns into the string passed to Color.parseColor. When
     * layout_style is null the view is left as inflated.
     */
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
     * Returns false only when a URL is given but its file does not exist yet under the download
     * directory. A null or empty URL returns true without touching the view, so an absent image
     * never holds back isLoadFinish. When the file exists it is set first and then tinted with the
     * layout_style filter, if there is a style.
     */
    private boolean loadImage(ComponentImageView componentImageView, String url, String objid) {
        if (!NativeViewUtils.isNullOrEmptyString(url)) {
            //获取卡片控件图片
            File file = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(url, objid));
            if (!file.exists()) {
                return false;
            }
            //加载显示
            componentImageView.setImage(file);
            VideoProtocolInfo.EventOptionStyle eventOptionStyle = eventOption.layout_style;
            if (eventOptionStyle != null) {
                componentImageView.setColorFilter(getColorFiltter(eventOptionStyle));
            }
        }
        return true;

    }

    @Override
    public boolean isLoadFinish() {
        // All five flags must be true. For example, if only the share file is still missing, this
        // stays false until a later reload finds that file.
        return bgImageLoad && endImageLoad && replayImageLoad && shareImageLoad && closeImageLoad;
    }

    @Override
    public boolean reload() {
        if (!bgImageLoad) {
            bgImageLoad = loadImage(bgImageView, bgImageUrl, bgImageUrlObjid);
        }
        if (!endImageLoad) {
            endImageLoad = loadImage(endImageView, endImageUrl, endImageUrlObjid);
        }
        if (!replayImageLoad) {
            replayImageLoad = loadImage(replayImageView, replayImageUrl, replayImageUrlObjid);
        }
        if (!shareImageLoad) {
            shareImageLoad = loadImage(shareImageView, shareImageUrl, shareImageUrlObjid);
        }
        if (!closeImageLoad) {
            closeImageLoad = loadImage(closeImageView, closeImageUrl, closeImageUrlObjid);
        }
        return bgImageLoad && endImageLoad && replayImageLoad && shareImageLoad && closeImageLoad;
    }

    @Override
    public void onClick(View view) {
        if (view == closeImageView) {
            // Close only hides this view; no listener callback is made.
            setVisibility(GONE);

        }else if (view == replayImageView) {
            // Replay is passed to the listener, and the card stays visible.
            mCustomViewListener.onEndedComponentReplayViewClick();
        }
    }
}
