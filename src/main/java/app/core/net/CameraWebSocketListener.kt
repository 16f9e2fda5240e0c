/*
 * Listener for one camera's WebSocket that reports connection state and relays messages. Open,
 * close and failure each push a (cameraInfo, connected) pair onto CameraManager.connectionSubject;
 * text frames are parsed as JSON and pushed with cameraInfo onto ApiClient.cameraEvents.
 */
package app.core.net

import android.util.Log
import app.camera.CameraManager
import app.log.Logger2
import com.velnenex.zhkj.sdk.model.CameraInfoResponse
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

class CameraWebSocketListener(val cameraInfo: CameraInfoResponse, val needsReset: Boolean): WebSocketListener(){

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {

        super.onFailure(webSocket, t, response)
        Logger2.warn("CameraWebSocket", "WebSocket 创建失败 " + t?.message)

        CameraManager.connectionSubject.onNext(Pair(cameraInfo, false))
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)

        Logger2.warn("CameraWebSocket", "WebSocket 建立成功")

        // The shared message counter is reset and an alive message is sent before the connected
        // state is published, so subscribers see it only after those calls.
        ApiClient.messageCounter = 0
        CameraManager.sendAlive(cameraInfo.sceneId)
        if ( needsReset) {
            CameraManager.sendStreamControl(0f,0f,1f);
        }
        CameraManager.connectionSubject.onNext(Pair(cameraInfo, true))
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)

        Log.d("Acme", "Recv $text")
        // Text that is not valid JSON makes this constructor throw, and nothing is published.
        var req= JSONObject(text)

        ApiClient.cameraEvents.onNext(Pair(cameraInfo, req))
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        Logger2.warn("CameraWebSocket", "WebSocket 关闭连接")

        CameraManager.connectionSubject.onNext(Pair(cameraInfo, false))
    }
}
