/*
 * Routes JSON messages from ApiClient.cameraEvents, each paired with its camera, into
 * CameraManager subjects and a per-scene liveness map, choosing the path by msgType. The
 * subscription is made in init, so nothing arrives until the object is first used; SDK.init does
 * this when it clears lastAliveTimes.
 */
package app.camera

import android.util.Log
import app.core.net.ApiClient
import com.velnenex.zhkj.sdk.model.CameraInfoResponse
import com.velnenex.zhkj.sdk.model.LocationModel
import org.json.JSONObject
import java.util.Date
import java.util.HashMap

object MessageManager {
    /**
     * Keyed by camera sceneId; the value is Date().time, in epoch milliseconds, of that scene's
     * latest alive message.
     */
    val lastAliveTimes = HashMap<String, Long>()

    init {
        ApiClient.cameraEvents.subscribe {
            onMessage(it)
        }
    }

    private fun onMessage(message: Pair<CameraInfoResponse, JSONObject>) {
        val data = message.second
        val camera = message.first
        // A message without msgType is logged and dropped, and an unknown msgType matches no
        // branch and is ignored.
        if (!data.has("msgType")) {
            Log.w("MessageManager", "RecvMsg Unknown -> $data")
            return
        }
        when (data.getString("msgType")) {
            "coorInfo" -> {
                val mag = data.getJSONObject("msgData")
                // x, y and w are read as doubles and narrowed to Float; a missing key makes
                // getDouble throw JSONException.
                CameraManager.locationSubject.onNext(Pair(camera, LocationModel(mag.getDouble("x").toFloat(), mag.getDouble("y").toFloat(), mag.getDouble("w").toFloat())))
            }
            /*{
                "msgData":{"controlable":0,"queueLength":1},
                "msgType":"ControlInfo"
            }*/
            "ControlInfo" -> {
                val msgData = data.getJSONObject("msgData")
                val waitCount = msgData.getInt("controlable")
                val queueLength = msgData.getInt("queueLength")

                //默认超时时间为120秒，方便计算
                CameraManager.controlWaitSubject.onNext(Pair(camera, Pair(waitCount, queueLength)))

                // If controlExpire or waitingTime is missing, getInt throws and the fallback is
                // published: 120 s expiry and 120 s per queue entry, so queueLength 3 gives (120,
                // 360).
                try {
                    val masterExpire = msgData.getInt("controlExpire") //控制过期时间
                    val waitingTime = msgData.getInt("waitingTime") //等待时间
                    //masterExpire和waitingTime：单位秒
                    CameraManager.controlTimeSubject.onNext(Pair(camera, Pair(masterExpire, waitingTime)))
                } catch (e: Exception) {
                    Log.e("===", "还未支持过期时间，设为默认值120s")
                    CameraManager.controlTimeSubject.onNext(Pair(camera, Pair(120, 120 * queueLength)))
                    e.printStackTrace()
                }
            }
            "alive" -> {
                // Alive messages from cameras with a null sceneId are not recorded.
                camera.sceneId?.run {
                    lastAliveTimes[this] = Date().time
                }
            }
        }
    }
}
