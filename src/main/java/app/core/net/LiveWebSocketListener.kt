/*
 * WebSocket listener for a live stream that hands binary frames and optional text frames to
 * caller-supplied callbacks. Once open, it starts a thread that sends alive messages while
 * NetworkState.connected is true; closing or failure clears that flag, which ends the loop after
 * its current sleep.
 */
package app.core.net

import android.util.Log
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject

class LiveWebSocketListener(val onTextMessage: ((msg: String)->Unit)?, val onBinaryMessage: (buffer: ByteArray, len:Int)->Unit): WebSocketListener(){

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Log.w("WSLiveClient","WebSocket close $code")
        super.onClosed(webSocket, code, reason)
        NetworkState.connected = false
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.w("WSLiveClient","WebSocket Failure")
        super.onFailure(webSocket, t, response)
        NetworkState.connected = false
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {

        Log.d("WSLiveClient", "WebSocket Create")

        super.onOpen(webSocket, response)

        // The loop sleeps between sends, so it runs on its own thread instead of blocking the
        // OkHttp callback thread.
        Thread() {
            keepAlive(webSocket)
        }.start()
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        Log.v("WSLiveClient","WebSocket get Data")

        super.onMessage(webSocket, bytes)

        var buffer=bytes.toByteArray()

        // The length passed is always the whole copied array.
        onBinaryMessage.invoke(buffer, buffer.size)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)

        onTextMessage?.invoke(text)
    }

    companion object{
        // 连接期间每 10 秒发送一次心跳
        fun keepAlive(webSocket: WebSocket){
            while (NetworkState.connected) {
                    var req=JSONObject()
                    req.put("msgType", "alive")
                    // Incrementing under a lock on NetworkState.INSTANCE gives each alive message
                    // a distinct msgId; the value sent is the one before the increment.
                    req.put("msgId", synchronized(NetworkState.INSTANCE) { NetworkState.heartbeatMsgId++ })
                    req.put("clientId", ApiClient.clientId)

                    webSocket.send(req.toString())

                    Thread.sleep(10*1000)
            }
        }
    }
}
