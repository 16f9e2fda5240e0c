/*
 * Shows one static image option from a downloaded file over a tinted background, with optional
 * rotation, opacity and an endless blink. init builds both children and tries the image once.
 * isLoadFinish tries the load again on every call and stores the result, while reload only returns
 * that stored result. Loading therefore moves forward through isLoadFinish calls.
 */
package com.renvatro.nativeivview.widget.optionview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.utils.NativeViewUtils;
import com.renvatro.nativeivview.widget.ComponentImageView;

import java.io.File;

public class ImageOptionView extends OptionView {
    private ComponentImageView defaultImageView;
    private VideoProtocolInfo.EventOptionStyle eventOptionStyle;

    private ImageView bgImage;
    private boolean load;


    public ImageOptionView(Context context, int type, VideoProtocolInfo.EventComponent eventComponent, VideoProtocolInfo.EventOption eventOption, Listener customViewListener) {
        super(context, type, eventComponent, eventOption, customViewListener);
    }

    public ImageOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {

        // With no option, no children are built and load stays false.
        if (eventOption == null) {
            return;
        }

        eventOptionStyle = eventOption.layout_style;

        //闪烁显示
        if (eventOption.blink) {
            // The alpha runs from 0.1 to 1.0 over 1000 ms and restarts with no limit, so the
            // option flashes once a second; start() begins it at once.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.RESTART);
            setAnimation(alphaAnimation);
            alphaAnimation.start();
        }
        if (eventOptionStyle != null) {
            setRotation(eventOptionStyle.rotate);
            if (eventOptionStyle.filter != null) {
                // opacity is a percentage; 50 gives an alpha of 0.5f.
                setAlpha((float) eventOptionStyle.filter.opacity / 100f);
            }
        }
        bgImage = new ImageView(getContext());
        addView(bgImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadBgImage(bgImage);

        defaultImageView = new ComponentImageView(getContext());
        // The image view is added after the background, so it draws on top of it.
        addView(defaultImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        load = loadDefauleImage(defaultImageView);
    }

    private void loadBgImage(ImageView bgImage) {
        if (eventOptionStyle != null) {
            bgImage.setColorFilter(getColorFiltter(eventOptionStyle));
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(NativeViewUtils.transformColor(eventOptionStyle.base_color)));
            Bitmap map = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            colorDrawable.draw(new Canvas(map));
            bgImage.setImageDrawable(colorDrawable);
        }
    }


    @Override
    public boolean isLoadFinish() {
        // Each call sets the file and the filter again when the file exists, and updates load so
        // that reload can return it.
        load = loadDefauleImage(defaultImageView);
        return load;
    }

    /**
     * Returns false only when image_url is set but its file is not yet in the download directory.
     * No component, or an empty URL, counts as loaded without showing anything. Once the file is
     * set, the layout_style filter is applied to it.
     */
    private boolean loadDefauleImage(ComponentImageView defaultImageView) {
        if (eventComponent != null) {
            String imageUrl = eventComponent.image_url;
            if (!NativeViewUtils.isNullOrEmptyString(imageUrl)) {
                //获取控件图片
                File file = new File(NativeViewUtils.getDowmloadFilePath(getContext()), NativeViewUtils.getFileName(imageUrl, eventComponent.image_objid));
                if (!file.exists()) {
                    return false;
                } else {
                    //加载显示
                    defaultImageView.setImage(file);
                    defaultImageView.setColorFilter(getColorFiltter(eventOptionStyle));
                }
            }

        }
        return true;
    }

    @Override
    public boolean reload() {
        // Does not check the disk; it returns the result last stored by init or isLoadFinish.
        return load;
    }
}
