/*
 * Holds one OkHttp WebSocket at a time. connect closes any earlier socket, reports connecting, and
 * on open reports connected and starts a main-looper heartbeat. Every 30 s the heartbeat sends a
 * Base64 PingModel stamped with the Unix time in seconds. Incoming text frames go unchanged to the
 * message listener. Closure or failure of the current socket clears it, stops the heartbeat and
 * reports disConnect. The create* methods build bind and broadcast payloads for sendByBase64.
 * OkHttp calls the listener callbacks on its own thread, not the main thread.
 */
package com.ixnevex.fc.component.home.ws

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.ixnevex.fc.component.core.network.OKWrapper
import com.ixnevex.fc.component.home.pojo.CommentRes
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.net.URLEncoder

/**
 * WebSocket client of the live comments. The server sends JSON text ("bind" with a client_id,
 * "bind_done", "unit_broadcast" with URL-encoded comment JSON); the client sends its frames
 * Base64-encoded, and a PingModel heartbeat while connected.
 */
class WsClient {

    private var mWebSocket: WebSocket? = null
    private var mOnMessage: ((String) -> Unit)? = null
    private var mOnStatus: ((WsStatus) -> Unit)? = null
    private val mGson = Gson()
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * The heartbeat posts itself again after every send, so it repeats until close or disconnected
     * removes it from the handler.
     */
    private val mHeartbeat = object : Runnable {
        override fun run() {
            val ping = PingModel()
            // Integer division turns milliseconds into whole seconds, e.g. 1700000000123 becomes
            // "1700000000".
            ping.time = (System.currentTimeMillis() / 1000).toString()
            sendByBase64(mGson.toJson(ping))
            mHandler.postDelayed(this, HEARTBEAT_MS)
        }
    }

    fun setOnMessageListener(listener: (String) -> Unit) {
        mOnMessage = listener
    }

    fun setOnStatusChangeListener(listener: (WsStatus) -> Unit) {
        mOnStatus = listener
    }

    fun connect(url: String) {
        // Closing first stops the old heartbeat and drops the old socket, so at most one
        // connection and one heartbeat run.
        close()
        mOnStatus?.invoke(WsStatus.connecting)
        val request = Request.Builder().url(url).build()
        mWebSocket = OKWrapper.defaultClient().newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                mOnStatus?.invoke(WsStatus.connected)
                // The first ping goes out 30 s after open, not at once.
                mHandler.postDelayed(mHeartbeat, HEARTBEAT_MS)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                mOnMessage?.invoke(text)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                disconnected(webSocket)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                disconnected(webSocket)
            }
        })
    }

    private fun disconnected(webSocket: WebSocket) {
        // The identity check lets late callbacks from a replaced or closed socket leave the
        // current one and its heartbeat alone. The status listener still receives disConnect in
        // that case.
        if (mWebSocket === webSocket) {
            mWebSocket = null
            mHandler.removeCallbacks(mHeartbeat)
        }
        mOnStatus?.invoke(WsStatus.disConnect)
    }

    /** Sends text as its Base64 (UTF-8); false when not connected. */
    fun sendByBase64(text: String): Boolean {
        val encoded = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        // OkHttp's send also returns false once the socket is closing or has failed.
        return mWebSocket?.send(encoded) ?: false
    }

    /** Ties this connection (clientId) to a user and a live room. */
    fun createBindData(userId: String?, clientId: String?, liveId: Long): Any {
        // The model is returned untyped; the caller serializes it, e.g. through mGson-style JSON,
        // before passing it to sendByBase64.
        return BindModel(clientId, userId, liveId)
    }

    /** A sent comment, for the server to pass on to everyone in the live room. */
    fun createSendModel(resp: CommentRes, userId: String?, liveId: Long): String {
        val comment = mGson.toJson(resp)
        // The comment JSON is URL-encoded and nested as a string field inside the outer JSON, so
        // the server relays it without parsing it.
        return mGson.toJson(SendModel(userId, liveId, URLEncoder.encode(comment, "UTF-8")))
    }

    fun close() {
        mHandler.removeCallbacks(mHeartbeat)
        // Code 1000 is a normal closure. OkHttp's later onClosed for this socket finds mWebSocket
        // already null.
        mWebSocket?.close(1000, null)
        mWebSocket = null
    }

    private class BindModel(
        @SerializedName("client_id") val clientId: String?,
        @SerializedName("user_id") val userId: String?,
        @SerializedName("live_id") val liveId: Long
    ) {
        @SerializedName("type")
        val type = "bind"
    }

    private class SendModel(
        @SerializedName("user_id") val userId: String?,
        @SerializedName("live_id") val liveId: Long,
        @SerializedName("data") val data: String
    ) {
        @SerializedName("type")
        val type = "unit_broadcast"
    }

    companion object {
        private const val HEARTBEAT_MS = 30_000L
    }
}
