/*
 * Stand-in for the TVK video SDK's video view factory (a closed native player that cannot be had here). The view it
 * gives out shows no picture (nothing is decoded); it applies the pinch-zoom and drag that the player's scale calls ask
 * for to itself.
 */
package videoview;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

public final class VideoViewFactory {
    private VideoViewFactory() {
    }

    public static ITVKVideoViewBase createVideoView(Context context, boolean useSurfaceView) {
        // The view has no SurfaceView or TextureView child, whatever useSurfaceView says; the TVK
        // view renders the video into one of them.
        return new VideoView(context, useSurfaceView);
    }

    static class VideoView extends FrameLayout implements ITVKVideoViewBase {
        final boolean useSurfaceView;
        private float scale = 1f;
        private float minScale = 1f;
        private float maxScale = 3f;
        private float sensitivity = 1f;
        private boolean enableDragging = true;
        private boolean resetScaleToOrigin;
        private boolean surfaceStored;

        VideoView(Context context, boolean useSurfaceView) {
            super(context);
            this.useSurfaceView = useSurfaceView;
            setId(com.tencent.qqlive.modules.vb.vmtplayer.R.id.player_view);
            setBackgroundColor(Color.BLACK);
        }

        @Override
        public boolean storeSurfaceTexture() {
            // Only a flag is set here and no texture is kept, so resumeSurfaceTexture can report a
            // resume but brings no frame back.
            surfaceStored = !useSurfaceView;
            return surfaceStored;
        }

        @Override
        public boolean resumeSurfaceTexture() {
            boolean resumed = surfaceStored;
            surfaceStored = false;
            return resumed;
        }

        @Override
        public void releaseSurfaceTexture() {
            surfaceStored = false;
        }

        @Override
        public float getScale() {
            return scale;
        }

        @Override
        public void setScaleParam(float scale) {
            applyScale(scale);
        }

        @Override
        public void doScale(float focusX, float focusY, float scaleFactor) {
            float factor = 1f + (scaleFactor - 1f) * sensitivity;
            setPivotX(focusX);
            setPivotY(focusY);
            applyScale(scale * factor);
        }

        private void applyScale(float target) {
            scale = Math.max(minScale, Math.min(maxScale, target));
            setScaleX(scale);
            setScaleY(scale);
            if (resetScaleToOrigin && scale == 1f) {
                setTranslationX(0);
                setTranslationY(0);
            }
        }

        @Override
        public void doTranslation(float dx, float dy) {
            if (!enableDragging) {
                return;
            }
            setTranslationX(getTranslationX() + dx);
            setTranslationY(getTranslationY() + dy);
        }

        @Override
        public Pair<Float, Float> getStartXY() {
            return new Pair<>(0f, 0f);
        }

        @Override
        public Pair<Float, Float> getCurXY() {
            return new Pair<>(getTranslationX(), getTranslationY());
        }

        @Override
        public void setMinScale(float minScale) {
            this.minScale = minScale;
        }

        @Override
        public void setMaxScale(float maxScale) {
            this.maxScale = maxScale;
        }

        @Override
        public void setSensitivity(float sensitivity) {
            this.sensitivity = sensitivity;
        }

        @Override
        public void setEnableDragging(boolean enableDragging) {
            this.enableDragging = enableDragging;
        }

        @Override
        public void setResetScaleToOrigin(boolean resetScaleToOrigin) {
            this.resetScaleToOrigin = resetScaleToOrigin;
        }
    }
}
