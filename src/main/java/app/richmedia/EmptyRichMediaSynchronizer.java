/*
 * A rich-media synchronizer that does nothing: every method body is empty except getFeatures,
 * which reports an empty array, so callers see no features.
 */
package app.richmedia;

import com.tencent.thumbplayer.api.richmedia.ITPRichMediaSynchronizer;
import com.tencent.thumbplayer.api.richmedia.ITPRichMediaSynchronizerListener;
import com.tencent.thumbplayer.api.richmedia.TPRichMediaFeature;
import com.tencent.thumbplayer.api.richmedia.TPRichMediaRequestExtraInfo;

public class EmptyRichMediaSynchronizer implements ITPRichMediaSynchronizer {
    @Override
    public void setListener(ITPRichMediaSynchronizerListener itpRichMediaSynchronizerListener) {

    }

    @Override
    public void setRichMediaSource(String s) throws IllegalStateException, IllegalArgumentException {

    }

    @Override
    public void prepareAsync() throws IllegalStateException {

    }

    @Override
    public TPRichMediaFeature[] getFeatures() throws IllegalStateException {
        // A new zero-length array on each call, never null, so loops over it run zero times.
        return new TPRichMediaFeature[0];
    }

    @Override
    public void deselectFeatureAsync(int index) throws IllegalStateException, IllegalArgumentException {

    }

    @Override
    public void selectFeatureAsync(int index, TPRichMediaRequestExtraInfo extraInfo) throws IllegalStateException, IllegalArgumentException {

    }

    @Override
    public void reset() throws IllegalStateException {

    }

    @Override
    public void release() {

    }
}
