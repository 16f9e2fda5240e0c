/*
 * Wraps one streaming-media session behind a lazily created player object that the app drives with
 * init, startPlay, stopPlay and the sub-stream and mute controls, and that reports stream changes
 * to a single observer. With a non-empty rtx URL, playback POSTs the source to a play-info
 * endpoint, reads the mount id and vrf URL from the reply, asks a gateway for assigned hosts and
 * starts the media for each default host; otherwise it joins a gateway built from a system
 * property, with mount id "10". Media events become observer calls, and getState maps the media's
 * stream state onto the player enum. Separately, a main-thread loop started by init re-fetches
 * four thumbnail listings every three seconds into a four-slot list, so init must run first.
 */
package com.midelix.vsmplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bonree.sdk.agent.engine.external.FastJsonInstrumentation;
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melvalin.VSMedia;
import com.melvalin.MELVALIN;
import com.melvalin.MideLixView;
import com.midelix.vsmplayer.util.AsyncHttpURLConnection;
import com.midelix.vsmplayer.util.UrlBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.StatsReport;

public class VSMPlayer {
    static final String TAG = "VSMPlayer";

    public enum VSMPlayerState { VS_MPLAYER_IDLE, VS_MPLAYER_CONNECTING, VS_MPLAYER_PLAYING,
    VS_MPLAYER_RECONNECTING, VS_MPLAYER_FAILED}

    /**
     * Created on the first call and returned unchanged by every later call.
     */
    public static VSMPlayer getInstance() {
        if (self == null) {
            self = new VSMPlayer();
        }
        return self;
    }

    /**
     * The handle is the media's own handle, or -1 when the failure comes from an HTTP step before
     * any media exists.
     */
    public interface VSMPlayerObserver {
        public void OnIdle(long handle);
        public void OnConnecting(long handle, boolean b_restart);
        public void OnPlayStarted(long handle, String key);
        public void OnFailed(long handle, long error);
    }

    ///////////////////////////////////////////////////////////////////////////////
    private static VSMPlayer self;

    /**
     * The environment must be initialised here, before startPlay calls joinStreaming or
     * leaveStreaming on it.
     */
    public void init(Context ctx, String rtx_url) {
        mCtx = ctx;
        mObserver = null;
        mRtxUrl = rtx_url;
        // Four empty placeholders give the thumbnail callbacks slots 0 to 3 to overwrite with
        // set(). These match the four listing URLs and getSubStreamCount.
        mThumList = new ArrayList<String>();
        mThumList.add("");
        mThumList.add("");
        mThumList.add("");
        mThumList.add("");

        MELVALINEnv.getInstance().init(mCtx);

        // Posted to the main looper, so mRun, the first refresh and the self-rescheduling check
        // loop all start on the main thread, with the first periodic check one second later.
        mUIHandler.post(() -> {
            mRun = true;
            refreshThumb();
            mUIHandler.postDelayed(mCheckTask, 1*1000);
        });
    }

    /**
     * The next run of mCheckTask sees false and returns without rescheduling, which ends the loop.
     * Requests already sent still complete.
     */
    public void uninit() {
        mRun = false;
    }

    public void SetObserver(VSMPlayerObserver observer) {
        mObserver = observer;
    }

    /**
     * A null or empty rtx URL takes the direct path. For example, init(ctx, "") makes every
     * startPlay call directPlay.
     */
    public void startPlay(String source) {
        if (mRtxUrl != null && mRtxUrl.isEmpty() == false) {
            prepareChannel(source);
        }else {
            directPlay(source);
        }
    }

    /**
     * Resetting the index makes getCurrentSubStreamIndex report 0 until a stream starts again.
     */
    public void stopPlay() {
        stopVSPlayer();
        MELVALINEnv.getInstance().leaveStreaming();
        mSubStreamIndex = 0;
    }

    /**
     * With no media this reports IDLE. Each media state maps to one player state, and any unlisted
     * value also falls back to IDLE.
     */
    public VSMPlayerState getState() {
        if (mMedia == null) {
            return VSMPlayerState.VS_MPLAYER_IDLE;
        }
        VSMedia.VSMediaStreamState state = mMedia.stream_state();
        switch (state) {
            case VS_MEDIA_STREAM_IDLE:      return VSMPlayerState.VS_MPLAYER_IDLE;
            case VS_MEDIA_STREAM_STARTING:  return VSMPlayerState.VS_MPLAYER_CONNECTING;
            case VS_MEDIA_STREAM_STARTED:   return VSMPlayerState.VS_MPLAYER_PLAYING;
            case VS_MEDIA_STREAM_RESTARTING:return VSMPlayerState.VS_MPLAYER_RECONNECTING;
            case VS_MEDIA_STREAM_FAILED:    return VSMPlayerState.VS_MPLAYER_FAILED;
            default: return VSMPlayerState.VS_MPLAYER_IDLE;
        }
    }

    public long getLastError() {
        if (mMedia == null) {
            return 0;
        }
        return mMedia.stream_error();
    }

    /**
     * Created once and cached. startVSPlayer binds it only if it already exists, so a view created
     * after a start stays unbound until the next start.
     */
    public View getRenderView() {
        if (mRenderView == null) {
            mRenderView = MELVALIN.getInstance().CreateRenderView(mCtx, true);
        }
        return mRenderView.getView();
    }

    /**
     * Clearing the field makes the next getRenderView create a fresh view.
     */
    public void disposeRenderView() {
        if (mRenderView != null) {
            mRenderView.dispose();
        }
        mRenderView = null;
    }

    public int getCurrentSubStreamIndex() {
        return mSubStreamIndex;
    }

    /**
     * Without media, the call returns before the index is stored. Otherwise the index is passed as
     * is to SwitchSubStream.
     */
    public void switchSubSteam(int index) {
        if (mMedia == null) {
            return;
        }

        mSubStreamIndex = index;
        mMedia.SwitchSubStream(mSubStreamIndex);
    }

    public boolean isMute() {
        return mMute;
    }
    /**
     * The flag is kept even with no media. OnStreamStarted applies it to the new media, and
     * stopVSPlayer resets it to false.
     */
    public void setMute(boolean bMute) {
        mMute = bMute;
        if (mMedia != null) {
            mMedia.EnableAudio(!mMute);
        }
    }

    /**
     * A fixed four, matching the thumbnail slots and listing URLs.
     */
    public int getSubStreamCount() {
        return 4;
    }

    public List<String> getThumbList() {
        return mThumList;
    }


    ///////////////////////////////////////////////////////////////////////
    private Context mCtx;
    private String mRtxUrl;
    private MideLixView mRenderView;
    private VSMedia mMedia;

    /**
     * Stays "" until directPlay sets "10" or a single-type play info supplies the stream address.
     */
    private String mMountId = "";
    private int mSubStreamIndex = 0;
    private boolean mMute = false;
    private String mVrfUrl;
    private String mVrfHost;

    private VSMPlayerObserver mObserver;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Set inside the posted runnable of init and cleared by uninit. mCheckTask checks it before
     * each reschedule.
     */
    private boolean mRun;

    /**
     * getThumbList returns this list itself, so callers see slot updates as they are written on
     * the main thread.
     */
    private ArrayList<String> mThumList;
    ///////////////////////////////////////////////////////////////////////////
    // 动态检查小图：每3秒钟检查一次
    final private Runnable mCheckTask = new Runnable() {
        @Override
        public void run() {
            if (mRun == false) {
                return;
            }

            refreshThumb();

            //再继续检查
            mUIHandler.postDelayed(mCheckTask, 3*1000);
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    private void directPlay(String source) {
        // Gateway base comes from the system property with a fixed default, and "/janus" is
        // appended. The host is left empty and a fixed mount id is used.
        mVrfUrl = System.getProperty("fc.vsm_gateway", "http://203.0.113.10:8088") + "/janus";
        mVrfHost = "";
        mMountId = "10";
        MELVALINEnv.getInstance().joinStreaming(mVrfUrl, mVrfHost);
        startVSPlayer();
    }

    private void prepareChannel(String source) {
        // The body is a single field. For example, source "abc" gives {"play_uri":"abc"}, posted
        // with a 15-second timeout.
        String strUrl = mRtxUrl+"/v1/x/getPlayInfo";
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("play_uri", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpURLConnection request = new AsyncHttpURLConnection("POST", strUrl, null, JSONObjectInstrumentation.toString(jsonObj), 15000, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {
                if (null == mObserver) {
                    return;
                }
                // Transport errors report handle -1 and error -1, since no media exists yet.
                mObserver.OnFailed(-1, -1);
            }

            @Override
            public void onHttpComplete(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    int code = jsonObj.getInt("code");
                    // Any non-200 code in the body is forwarded as the error. For example, 404
                    // gives OnFailed(-1, 404).
                    if (code != 200) {
                        if (mObserver != null) {
                            mObserver.OnFailed(-1, code);
                        }
                        return;
                    }
                    JSONObject jsonData = jsonObj.getJSONObject("data");
                    // Missing fields make confirmChannel throw. That exception lands in the catch
                    // below and reports OnFailed(-1, -1).
                    confirmChannel(jsonData);

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mObserver != null) {
                        mObserver.OnFailed(-1, -1);
                    }
                }
            }
        });
        request.send();

        // Runs right after the request is sent, whatever its outcome.
        refreshThumb();
    }

    /**
     * Only the "single" type updates mMountId. For other types, the previous mount id is kept.
     */
    private void confirmChannel(JSONObject jsonData)  throws JSONException {
        String strProvider = jsonData.getString("provider");

        JSONObject jsonPlayinfo = jsonData.getJSONObject("play_info");
        String strVrfProtol = jsonPlayinfo.getString("vrf_protocol");   //vrf protocol
        String strVrfAddr = jsonPlayinfo.getString("vrf_address");  //vrf address
        String strType = jsonPlayinfo.getString("type");
        if (strType.equalsIgnoreCase("single")) {
            JSONArray jsonArrayMounts = jsonPlayinfo.getJSONArray("streams");

            // Zero or several streams are rejected with code 400. Exactly one stream is accepted.
            if (jsonArrayMounts == null || jsonArrayMounts.length() != 1) {
                if (mObserver != null) {
                    mObserver.OnFailed(-1, 400);
                }
                return;
            }
            JSONObject jsonMount = jsonArrayMounts.getJSONObject(0);
            String strStreamId = jsonMount.getString("stream_name");

            mMountId = jsonMount.getString("address");  //mount id
        }

        mVrfUrl = strVrfProtol+"://"+strVrfAddr+"/janus";

        JSONObject jsonGW = jsonData.getJSONObject("gateway_info");
        String strNgvsaProto = jsonGW.getString("ngvsa_protocol");
        String strNgvsaAddr = jsonGW.getString("ngvsa_address");
        String strDebugUrl = strNgvsaProto+"://"+strNgvsaAddr+"/v1/publish_mgmt/client/assign?status=1";
        // Failures here are only logged, so the observer gets no callback if the host assignment
        // cannot be fetched.
        AsyncHttpURLConnection request = new AsyncHttpURLConnection("GET", strDebugUrl, "vsnb", null, 10000, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {
                Log.d(TAG, "VSM load channels failed: "+errorMessage);
            }

            @Override
            public void onHttpComplete(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    JSONObject jsonData = jsonResponse.getJSONObject("data");
                    JSONArray assignVrfArray = jsonData.getJSONArray("assign");
                    // Each item must carry all five fields, or the exception ends the loop, though
                    // items already handled stay applied. Every item marked default sets the host
                    // and starts playback again, each start replacing the previous media. With no
                    // default item, nothing starts and no callback fires.
                    for (int i=0; i<assignVrfArray.length(); i++) {
                        JSONObject item = assignVrfArray.getJSONObject(i);
                        String oneVrfIp = item.getString("lan");
                        String oneVrfIpWan = item.getString("wan");
                        String oneVrfIpNat = item.getString("nat");
                        String oneVrfDemo = item.getString("domain");
                        boolean bDefault = item.getBoolean("default");
                        Log.d(TAG, "[ha]VSM assign vrf item lan="+oneVrfIp+" default="+bDefault);
                        if (bDefault) {
                            mVrfHost = oneVrfIp;
                            MELVALINEnv.getInstance().joinStreaming(mVrfUrl, mVrfHost);
                            startVSPlayer();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "VSM load channels return end");
            }
        });
        request.send();
    }

    /**
     * The new media is created and wired before the old one is torn down. That way mMedia always
     * refers to a live media during a switch.
     */
    private void startVSPlayer() {
        VSMedia oldMedia = mMedia;
        mMedia = MELVALIN.getInstance().CreateStreamingMedia(mMountId);
        if (mRenderView != null) {
            mMedia.bindRenderView(mRenderView);
        }
        mMedia.Open(true, true);
        mMedia.Subscribe();

        mMedia.SetEventHandler(new VSMedia.VSMediaEventHandler() {

            @Override
            public void OnOpening(VSMedia vsMedia) {

            }

            @Override
            public void OnOpened(VSMedia vsMedia) {

            }

            @Override
            public void OnError(VSMedia vsMedia, String error) {

            }

            @Override
            public void OnStreamIdle(VSMedia vsMedia) {
                if (null == mObserver) {
                    return;
                }
                mObserver.OnIdle(vsMedia.handle());
            }

            @Override
            public void OnStreamStarting(VSMedia vsMedia) {
                if (null == mObserver) {
                    return;
                }
                mObserver.OnConnecting(vsMedia.handle(), false);
            }

            @Override
            public void OnStreamStarted(VSMedia vsMedia, String streamId) {
                // Each start resets to sub-stream 0 and records that index.
                switchSubSteam(0);
                if (null == mObserver) {
                    return;
                }
                // Reapplies the stored mute flag to the freshly created media.
                mMedia.EnableAudio(!mMute);
                mObserver.OnPlayStarted(vsMedia.handle(), streamId);
            }

            @Override
            public void OnStreamFailed(VSMedia vsMedia) {
                if (null == mObserver) {
                    return;
                }
                mObserver.OnFailed(vsMedia.handle(), vsMedia.stream_error());
            }

            @Override
            public void OnStreamRestarting(VSMedia vsMedia) {
                if (null == mObserver) {
                    return;
                }
                // True separates a reconnect from the first connect, which passes false.
                mObserver.OnConnecting(vsMedia.handle(), true);
            }

            @Override
            public void OnClose(VSMedia vsMedia) {

            }

            @Override
            public void onRTCStats(VSMedia vsMedia, StatsReport[] statsReports) {

            }
        });

        /////////////////////////////////////////////////////////////////////////////////
        if (oldMedia != null) {
            oldMedia.Unsubscribe();
            oldMedia.Close();
            MELVALIN.getInstance().DestroyStreamingMedia(oldMedia.handle());
        }
    }
    private void stopVSPlayer() {
        if (mMedia != null) {
            mMedia.Unsubscribe();
            MELVALIN.getInstance().DestroyStreamingMedia(mMedia.handle());
            // Clearing the field makes getState report IDLE and getLastError return 0.
            mMedia = null;
            mMute = false;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    //demo thumbs
    private static final String THUMBS_HOST = System.getProperty("fc.vsm_thumbs", "https://thumbs.example");
    /**
     * Entry i feeds thumbnail slot i, and the success callback relies on this order to pick a
     * slot.
     */
    private String[] demoThumbsSrc = {
            THUMBS_HOST + "/api/v1//file/snapshot/list?streamId=stream1",
            THUMBS_HOST + "/api/v1//file/snapshot/list?streamId=stream2",
            THUMBS_HOST + "/api/v1//file/snapshot/list?streamId=stream3",
            THUMBS_HOST + "/api/v1//file/snapshot/list?streamId=stream4"
    };

    /**
     * Sends four independent GETs, each with its own client. Responses may arrive in any order.
     */
    private void refreshThumb() {
        for (int i=0; i<demoThumbsSrc.length; i++) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(demoThumbsSrc[i], new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String responseText = new String(response);
                    System.out.println("====-=c" + responseText);
                    UrlBean urlBean = FastJsonInstrumentation.parseObject(responseText, UrlBean.class);  //Json解析
                    // map the request back to its thumb slot
                    int thumbIndex = 0;
                    // The slot is found by a case-insensitive match of the request URI against the
                    // four listing URLs. No match gives -1.
                    String reqUrl = this .getRequestURI().toString();
                    if (reqUrl.equalsIgnoreCase(demoThumbsSrc[0])) {
                        thumbIndex = 0;
                    }else if (reqUrl.equalsIgnoreCase(demoThumbsSrc[1])) {
                        thumbIndex = 1;
                    }else if (reqUrl.equalsIgnoreCase(demoThumbsSrc[2])) {
                        thumbIndex = 2;
                    }else if (reqUrl.equalsIgnoreCase(demoThumbsSrc[3])) {
                        thumbIndex = 3;
                    }else {
                        thumbIndex = -1;
                    }
                    // Only a body code of 200 changes a slot. Other codes leave the previous
                    // value.
                    if (urlBean.getCode() == 200) {
                        String thumbUrl = urlBean.getData().getKey();
                        Log.d("THUMB", "thumbUrl="+thumbUrl+" got fThumbIndex="+thumbIndex+" reqUrl="+reqUrl);
                        final int fThumbIndex = thumbIndex;
                        // The write is posted to the main thread, where init and the check loop
                        // also use the list.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mThumList.set(fThumbIndex, thumbUrl);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {   }
            });

        }
    }

}
