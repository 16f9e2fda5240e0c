/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

import java.util.ArrayList;
import java.util.List;

/**
 * What the player learned about the opened video: its definitions, audio tracks and playback hints.
 */
public class TVKNetVideoInfo {
    private String mVid;
    private DefnInfo mCurDefinition;
    private final List<DefnInfo> mDefinitionList = new ArrayList<>();
    private AudioTrackInfo mCurAudioTrack;
    private final List<AudioTrackInfo> mAudioTrackList = new ArrayList<>();
    private int mMediaVideoType;
    private float mWHRadio;
    private int mStartPositionSec;
    private int mSkipEndPositionSec;
    private int mQueueStatus;
    private int mQueueRank;
    private String mQueueSessionKey;
    private int mQueueVipJump;
    private String mErrtitle;
    private String mErrInfo;
    private int mSshot;
    private int mMshot;

    public String getVid() {
        return mVid;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public DefnInfo getCurDefinition() {
        return mCurDefinition;
    }

    public void setCurDefinition(DefnInfo curDefinition) {
        mCurDefinition = curDefinition;
    }

    public List<DefnInfo> getDefinitionList() {
        return mDefinitionList;
    }

    public AudioTrackInfo getCurAudioTrack() {
        return mCurAudioTrack;
    }

    public void setCurAudioTrack(AudioTrackInfo curAudioTrack) {
        mCurAudioTrack = curAudioTrack;
    }

    public List<AudioTrackInfo> getAudioTrackList() {
        return mAudioTrackList;
    }

    public int getMediaVideoType() {
        return mMediaVideoType;
    }

    public float getWHRadio() {
        return mWHRadio;
    }

    public void setWHRadio(float whRadio) {
        mWHRadio = whRadio;
    }

    public int getStartPositionSec() {
        return mStartPositionSec;
    }

    public int getSkipEndPositionSec() {
        return mSkipEndPositionSec;
    }

    public int getQueueStatus() {
        return mQueueStatus;
    }

    public int getQueueRank() {
        return mQueueRank;
    }

    public String getQueueSessionKey() {
        return mQueueSessionKey;
    }

    public int getQueueVipJump() {
        return mQueueVipJump;
    }

    public String getErrtitle() {
        return mErrtitle;
    }

    public String getErrInfo() {
        return mErrInfo;
    }

    public int getSshot() {
        return mSshot;
    }

    public int getMshot() {
        return mMshot;
    }

    public static class DefnInfo {
        private String mDefn;
        private int mDefnId;
        private String mDefnName;
        private boolean mDrm;
        private boolean mAudioOnly;

        public DefnInfo() {
        }

        public DefnInfo(String defn, String defnName) {
            mDefn = defn;
            mDefnName = defnName;
        }

        public String getDefn() {
            return mDefn;
        }

        public String value() {
            return mDefn;
        }

        public int getDefnId() {
            return mDefnId;
        }

        public String getDefnName() {
            return mDefnName;
        }

        public boolean isDrm() {
            return mDrm;
        }

        public boolean isAudioOnly() {
            return mAudioOnly;
        }
    }

    public static class AudioTrackInfo {
        public int audioType;
        private String mAudioTrack;
        private String mAudioShowName;

        public int getAudioType() {
            return audioType;
        }

        public String getAudioTrack() {
            return mAudioTrack;
        }

        public void setAudioTrack(String audioTrack) {
            mAudioTrack = audioTrack;
        }

        public String getAudioShowName() {
            return mAudioShowName;
        }

        public void setAudioShowName(String audioShowName) {
            mAudioShowName = audioShowName;
        }
    }
}
