/*
 * Plays a frame animation inside an option area and keeps it in step with video time. init applies
 * rotation and opacity from layout_style, adds a tinted background, then asks MediaTypeLoader for
 * the type of the downloaded file. A type containing zip gets an ImageFrameView pointed at the
 * unzipped folder, a type containing gif gets a GifFrameView pointed at the file itself, and any
 * other type adds no frame view. The load flag records whether the frame data was found; reload
 * retries it, and setProgress seeks by the time elapsed since the component's start.
 */
package com.renvatro.nativeivview.widget.optionview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.resourcesloader.MediaTypeLoader;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.GifFrameView;
import com.renvatro.nativeivview.widget.IFrameView;
import com.renvatro.nativeivview.widget.ImageFrameView;

import java.io.File;

public class FrameOptionView extends OptionView {
    private ImageView bgImage;
    private IFrameView frameView;
    private boolean load;
    private VideoProtocolInfo.EventOptionStyle eventOptionStyle;

    public FrameOptionView(Context context, int type, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption eventOption, Listener customViewListener) {
        super(context, type, eventComponent, eventOption, customViewListener);
    }

    public FrameOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {

        // With no component or no option, nothing is added and load stays false. frameView stays
        // null as well, so reload also keeps returning false.
        if (eventComponent == null) {
            return;
        }

        if (eventOption == null) {
            return;
        }

        eventOptionStyle = eventOption.layout_style;
        if (eventOptionStyle != null) {
            setRotation(eventOptionStyle.rotate);
            if (eventOptionStyle.filter != null) {
                // opacity is a percentage; 80 gives an alpha of 0.8f.
                setAlpha((float) eventOptionStyle.filter.opacity / 100f);
            }
        }
        bgImage = new ImageView(getContext());
        // The background is added before the frame view, so the frames draw on top of it.
        addView(bgImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadBgImage(bgImage);

        String imageUrl = eventComponent.image_url;
        String objid = eventComponent.image_objid;
        MediaTypeLoader mediaTypeLoader = MediaTypeLoader.getInstance(getContext());
        String type = mediaTypeLoader.getMediaType(NativeViewUtils.getFileName(imageUrl, objid));

        File path = null;

        IFrameView iFrameView = null;

        // The zip branch builds its path with getUnZipFileName, and the gif branch builds it with
        // getFileName.
        if (type.contains("zip")) {
            iFrameView = new ImageFrameView(getContext());
            path = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getUnZipFileName(imageUrl, objid));
        } else if (type.contains("gif")) {
            iFrameView = new GifFrameView(getContext());
            path = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(imageUrl, objid));
        }

        // When the type matched neither zip nor gif, frameView stays null and load stays false.
        if (iFrameView != null && path != null) {
            iFrameView.setPath(path.getAbsolutePath());
            frameView = iFrameView;
            addView((View) frameView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            load = loadFrameView(frameView);
        }


    }

    /**
     * Reads the eventOptionStyle field, which init assigns before calling this.
     */
    private void loadBgImage(ImageView bgImage) {
        if (eventOptionStyle != null) {
            bgImage.setColorFilter(getColorFiltter(eventOptionStyle));
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(NativeViewUtils.transformColor(eventOptionStyle.base_color)));
            Bitmap map = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            colorDrawable.draw(new Canvas(map));
            bgImage.setImageDrawable(colorDrawable);
        }
    }

    /**
     * Returns false only when image_url is set and the path does not exist yet. With no URL it
     * returns true without loading anything. frame_delay is in seconds and becomes milliseconds,
     * so 0.1 gives 100. The filter, delay and stay_end_frame are set before loadFrame.
     */
    private boolean loadFrameView(IFrameView iFrameView) {
        if (eventComponent != null) {
            if (!NativeViewUtils.isNullOrEmptyString(eventComponent.image_url)) {
                File path = new File(iFrameView.getPath());
                if (path.exists()) {
                    iFrameView.setFrameColorFilter(getColorFiltter(eventOptionStyle));
                    iFrameView.setFrameDelay((long) (eventComponent.frame_delay * 1000f));
                    iFrameView.setStayEndFrame(eventComponent.stay_end_frame);
                    iFrameView.loadFrame(path);
                } else {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public boolean isLoadFinish() {
        return load;
    }

    @Override
    public boolean reload() {
        // With no frame view there is nothing to retry, so the stored result is returned as it is.
        if (frameView == null) {
            return load;
        }
        load = loadFrameView(frameView);
        return load;
    }

    /**
     * time is in milliseconds and start_time in seconds. With start_time 2.5 and time 4000, the
     * seek is to 1500. A time before the start gives a negative offset, which is passed on
     * unchanged.
     */
    public void setProgress(long time) {
        if (eventComponent == null) {
            return;
        }
        if (frameView == null) {
            return;
        }
        long end = (long) (eventComponent.start_time * 1000f);
        long progress = time - end;
        frameView.seek(progress);
    }

}
