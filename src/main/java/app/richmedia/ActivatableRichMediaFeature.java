/*
 * Extends the rich-media feature so that code in this package can set its inherited activated and
 * internal flags after construction.
 */
package app.richmedia;

import com.tencent.qqlive.tvkplayer.api.richmedia.TVKRichMediaFeature;

class ActivatableRichMediaFeature extends TVKRichMediaFeature {
    ActivatableRichMediaFeature(String desc) {
        super(desc);
    }

    public void setActivated(boolean activated) {
        this.mActivated = activated;
    }

    public void setInternal(boolean internal) {
        this.mInternal = internal;
    }
}
