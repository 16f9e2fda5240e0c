package app.player.scale;

import app.plugin.PluginBase;

public class ScaleTypeController extends PluginBase<ScaleAxisSetter> {

    /**
     * Updates the view first, then stores the same value in the model.
     */
    public void setScaleType(int scaleType) {
        new StringBuilder().append("setScaleType scaleType:").append(scaleType);
        view.setXYaxis(scaleType);
        model.setStretchMode(scaleType);
    }

    @Override
    public void syncState() {
        // Re-applies the stored stretch mode to the view and clears the seeking flag.
        setScaleType(model.getStretchMode().get());
        model.setIsMediaPlayerSeeking(false);
    }

}
