package app.player.scale;

import handler.PluginBase;

public class ScaleTypeController extends PluginBase<ScaleAxisSetter> {

    /**
     * Updates the view first, then stores the same value in the playerInfo.
     */
    public void setScaleType(int scaleType) {
        player.setXYaxis(scaleType);
        playerInfo.setStretchMode(scaleType);
    }

    @Override
    public void syncState() {
        // Re-applies the stored stretch mode to the view and clears the seeking flag.
        setScaleType(playerInfo.getStretchMode().get());
        playerInfo.setIsMediaPlayerSeeking(false);
    }

}
