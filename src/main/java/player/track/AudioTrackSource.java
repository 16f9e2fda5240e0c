package player.track;

import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;

/**
 * 数据来源接口，内核回调
 */
public interface AudioTrackSource {

    /**
     * Callers pass an index into this array to selectTrack.
     */
    TVKTrackInfo[] getTrackInfo();

    /**
     * 请求进行音轨切换
     *
     * @param index 音轨 id
     */
    void selectTrack(int index) throws IllegalStateException, IllegalArgumentException;
}
