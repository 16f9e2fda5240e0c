/*
 * Runs a text chat over a WebRTC data channel, answering a remote offer and exchanging JSON
 * "textroom" messages for one room. NeedAnwserForOffer builds the peer connection, applies the
 * remote offer, then creates an answer and hands it to MELVALIN for signalling, while
 * FeedIceCandidate passes in remote candidates. Once the data channel opens, a join request is
 * sent and incoming "message" frames are posted to the registered VSChatHandler on the main
 * thread. ICE state callbacks keep connected_ current, and periodic Check calls tear the session
 * down after repeated disconnected checks.
 */
package com.melvalin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class VSChat {

    protected static final String TAG = "VSChat";

    private String userId_;
    private String nickName_;
    private Integer roomNumber_;
    /**
     * Written from WebRTC observer callbacks and read by Check, so it is volatile to make those
     * writes visible across threads.
     */
    private volatile boolean connected_;
    /**
     * Counts consecutive Check calls made while not connected; reset to 0 whenever a check finds
     * the connection up.
     */
    private Integer retry_trigger_;

    public static interface VSChatHandler {
        void OnChatMessage(JSONObject jsonObject);
        void OnChatOpen();
        void OnChatClose();
    }

    /**
     * Shared by every instance so that all VSChatHandler callbacks run on the Android main thread
     * rather than on WebRTC's callback threads.
     */
    private static Handler ui_handler_ = new Handler(Looper.getMainLooper());

    private VSChatHandler handler_;

    VSChat(String userId, String nickName, Integer roomNumber) {
        userId_ = userId;
        nickName_ = nickName;
        roomNumber_ = roomNumber;
        connected_ = false;
        retry_trigger_ = 0;
    }

    public void SetMessageHandler(VSChatHandler handler) {
        handler_ = handler;
    }

    public void Open() {
    }

    /**
     * Disposes the data channel before the peer connection that created it. Nulling both fields
     * lets createPeerConnection, which returns early while pc_ is set, build a fresh pair next
     * time.
     */
    public void Close() {
        if (pc_ != null) {
            dc_.close();
            dc_.dispose();
            dc_ = null;

            pc_.close();
            pc_.dispose();
            pc_ = null;
        }
        connected_ = false;
    }

    /**
     * Sends to the whole room unless a non-empty recipient is given. A new 12-character
     * transaction id is attached to each message. The frame goes out as text, not binary, because
     * of the false flag.
     */
    public void SendMessage(String messege, String to) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("textroom", "message");
            jsonObject.put("room", roomNumber_);
            jsonObject.put("text", messege);

            if (to!=null && to.length() > 0) {
                jsonObject.put("to", to);
            }

            jsonObject.put("transaction", getStringRandom(12));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] bytes = jsonObject.toString().getBytes();
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, false);
        // The field is read once into a local so that a Close on another thread cannot null it
        // between the check and the send.
        DataChannel dc = dc_;
        if (dc != null) {
            dc.send(buffer);
        }
    }

    /**
     * Example: with the connection down, calls raise the counter 1, 2, 3. The third call passes
     * the "> 2" test and triggers Close and Open, then resets the counter. Any call made while
     * connected resets it to 0.
     */
    void Check() {
        if (connected_ == false) {
            retry_trigger_++;
        } else {
            retry_trigger_ = 0;
        }
        if (retry_trigger_ > 2) {
            Close();
            Open();
            retry_trigger_ = 0;
        }
    }

    /**
     * Answer-side negotiation. The answer is created only inside onSetSuccess, because an answer
     * needs the remote offer to be applied first. Audio and video are both refused since only the
     * data channel is wanted.
     */
    void NeedAnwserForOffer(String sdpType, String sdp) {
        createPeerConnection();
        final SessionDescription sdpSpec = new SessionDescription(
                SessionDescription.Type.fromCanonicalForm(sdpType), sdp);
        pc_.setRemoteDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {

            }

            @Override
            public void onSetSuccess() {
                MediaConstraints constraints = new MediaConstraints();
                constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"));
                constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
                pc_.createAnswer(new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sd) {
                        rtcGotLocalSdp(sd);
                    }

                    @Override
                    public void onCreateFailure(String error) {
                        Log.e(TAG, "createAnswer onSetFailure:" + error);

                    }

                    @Override
                    public void onSetSuccess() {

                    }

                    @Override
                    public void onSetFailure(String error) {

                    }
                }, constraints);
            }

            @Override
            public void onSetFailure(String error) {

            }

            @Override
            public void onCreateFailure(String error) {

            }
        }, sdpSpec);

    }

    /**
     * Candidates that arrive while no peer connection exists are dropped, not queued.
     */
    void FeedIceCandidate(String id, int label, String sdpCand) {
        final IceCandidate cand = new IceCandidate(id, label, sdpCand);
        if (pc_ != null) {
            pc_.addIceCandidate(cand);
        }
    }

    void HandleStreamUp(long channelFd) {
    }

    void HandleSigChannelError(long channelFd) {
    }

    /**
     * Starts applying the local description and forwards the same SDP to signalling immediately,
     * without waiting for onSetSuccess. A failure to apply is only logged.
     */
    private void rtcGotLocalSdp(SessionDescription sd) {
        pc_.setLocalDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {

            }

            @Override
            public void onSetSuccess() {

            }

            @Override
            public void onCreateFailure(String error) {

            }

            @Override
            public void onSetFailure(String error) {
                Logging.e(TAG, "set setLocalDescription onSetFailure " + error);
            }
        }, sd);
        MELVALIN.getInstance().SigSdp(0, false, false, 0, sd);
    }

    private void rtcGotIceCandidate(IceCandidate iceCandidate) {
        MELVALIN.getInstance().SigIceCandidate(0, iceCandidate);
    }

    /**
     * Only the COMPLETE state is reported, so the remote side learns once that no more local
     * candidates will follow.
     */
    private void rtcIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        if (iceGatheringState == PeerConnection.IceGatheringState.COMPLETE) {
            MELVALIN.getInstance().SigIceGatheringDone(0);
        }
    }

    /**
     * CONNECTED marks the session up, and FAILED or DISCONNECTED mark it down. CLOSED and any
     * other state leave connected_ unchanged.
     */
    private void rtcICEConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        if (iceConnectionState == PeerConnection.IceConnectionState.CONNECTED) {
            connected_ = true;
        } else if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
            connected_ = false;
        } else if (iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
            connected_ = false;
        } else if (iceConnectionState == PeerConnection.IceConnectionState.CLOSED) {

        }
    }

    /**
     * Does nothing if a peer connection already exists, so repeated offers reuse it.
     */
    protected void createPeerConnection() {
        if (pc_ != null) {
            return;
        }
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(null);
        // TCP candidates are disabled. With a TURN server, only relay candidates are gathered,
        // using the configured ICE servers. Otherwise the server list is left empty, so only local
        // host candidates are possible.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        if (MELVALIN.getInstance().useTurnServer()) {
            rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.RELAY;
            rtcConfig.iceServers = MELVALIN.getInstance().getIceServers();
        } else {
            rtcConfig.iceServers = new ArrayList<>();
        }

        MediaConstraints pcConstraints = defaultPeerConnectionConstraints();
        pc_ = VSMediaHub.getInstance().GetPeerConnectionFactoryForMessageChannel().createPeerConnection(
                rtcConfig, pcConstraints, new PeerConnection.Observer() {
                    @Override
                    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
                    }

                    @Override
                    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

                    }

                    @Override
                    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                        rtcICEConnectionChange(iceConnectionState);
                    }

                    @Override
                    public void onIceConnectionReceivingChange(boolean b) {

                    }

                    @Override
                    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
                        rtcIceGatheringChange(iceGatheringState);
                    }

                    @Override
                    public void onIceCandidate(IceCandidate iceCandidate) {
                        rtcGotIceCandidate(iceCandidate);
                    }

                    @Override
                    public void onAddStream(MediaStream mediaStream) {

                    }

                    @Override
                    public void onRemoveStream(MediaStream mediaStream) {

                    }

                    @Override
                    public void onDataChannel(DataChannel dataChannel) {

                    }

                    @Override
                    public void onRenegotiationNeeded() {

                    }

                    @Override
                    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {

                    }
                });

        // This side creates the "msg" channel itself, so onDataChannel above has nothing to
        // handle.
        DataChannel.Init dataChannelConfig = new DataChannel.Init();
        final DataChannel dc = pc_.createDataChannel("msg", dataChannelConfig);
        dc_ = dc;

        dc.registerObserver(new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long l) {

            }

            @Override
            public void onStateChange() {
                // On OPEN the join request is sent before the handler is notified, so the room is
                // joined before the UI reacts to the open event.
                DataChannel.State state = dc.state();
                if (state == DataChannel.State.OPEN) {
                    SetupRoom();
                    if (handler_ != null) {
                        ui_handler_.post(() -> {
                            handler_.OnChatOpen();
                        });
                    }
                } else if (state == DataChannel.State.CLOSED) {
                    if (handler_ != null) {
                        ui_handler_.post(() -> {
                            handler_.OnChatClose();
                        });
                    }
                }
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
                // If decoding fails, the helper returns an empty string. The JSONObject
                // constructor then throws, and the catch below swallows the frame.
                String msg_str = getByteBufferString(buffer.data);
                try {
                    JSONObject msg_json = new JSONObject(msg_str);
                    // Frames without a "textroom" key throw and are ignored. Frames of any type
                    // other than "message" (compared case-insensitively) are dropped silently.
                    String type = msg_json.getString("textroom");
                    if (type.equalsIgnoreCase("message") == false) {
                        return;
                    }
                    if (handler_ != null) {
                        ui_handler_.post(() -> {
                            handler_.OnChatMessage(msg_json);
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Joins the room under userId_ as the username, with nickName_ as the display name. It is
     * called from the OPEN state callback, so the channel is ready to send.
     */
    private void SetupRoom() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("textroom", "join");
            jsonObject.put("room", roomNumber_);
            jsonObject.put("username", userId_);
            jsonObject.put("display", nickName_);
            jsonObject.put("transaction", getStringRandom(12));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] bytes = jsonObject.toString().getBytes();
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        DataChannel.Buffer buffer = new DataChannel.Buffer(byteBuffer, false);
        dc_.send(buffer);
    }

    /**
     * Adds DTLS-SRTP key agreement as an optional, not mandatory, peer connection constraint.
     */
    private MediaConstraints defaultPeerConnectionConstraints() {
        MediaConstraints pcConstraints = new MediaConstraints();
        pcConstraints.optional.add(
                new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        return pcConstraints;
    }

    /**
     * Each position is independently a letter or a digit with equal odds. A letter is offset from
     * 65 ('A') or 97 ('a') by 0 to 25; for example, temp 97 and nextInt(26) = 2 give 'c'. Uses a
     * fresh non-cryptographic Random on each call.
     */
    private static String getStringRandom(int length) {
        String val = "";
        Random random = new Random();

        //参数length，表示生成几位随机数
        for (int i = 0; i < length; i++) {
            // nextInt(2) already yields only 0 or 1, so "% 2" leaves it unchanged.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            //输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                //输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    /**
     * Decodes strictly as UTF-8. Malformed or unmappable bytes throw, which yields an empty
     * string.
     */
    private static String getByteBufferString(ByteBuffer buffer) {
        String charsetName = "UTF-8";
        String result = "";
        try {
            Charset charset = Charset.forName(charsetName);
            CharsetDecoder decoder = charset.newDecoder();
            // Decoding a read-only view advances that view, not the caller's buffer, so the
            // original position is preserved.
            CharBuffer charBuffer = decoder.decode(buffer.asReadOnlyBuffer());
            result = charBuffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected void finalize() {
        Log.e(TAG, "VSChat finalize");
    }

    /**
     * Both fields are created together in createPeerConnection and cleared together in Close.
     */
    private PeerConnection pc_;
    private DataChannel dc_;
}
