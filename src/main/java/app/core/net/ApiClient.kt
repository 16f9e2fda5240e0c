/*
 * Singleton that builds OkHttp GET and POST requests and exposes each as a cold Observable: the
 * call is enqueued only when subscribed, and JsonResponseCallback parses the reply into the
 * emitted result. It also holds state shared with the socket listeners: a message counter, a
 * client id, and cameraEvents, a subject that CameraWebSocketListener fills with incoming camera
 * messages. context is lateinit, so it must be assigned before getErrorMessage runs.
 */
package app.core.net

import android.content.Context
import android.util.Log
import app.core.AppInfo
import com.velnenex.zhkj.sdk.model.CameraInfoResponse
import com.velnenex.zhkj.sdk.model.ErrorCode
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

object ApiClient {
    var messageCounter: Int = 0

    lateinit var context: Context

    public var clientId: String = "12345"
    val cameraEvents = PublishSubject.create<Pair<CameraInfoResponse, JSONObject>>()

    /**
     * One shared client with 10-second read, write and connect timeouts; both request methods run
     * through it.
     */
    val httpClient = OkHttpClient.Builder().readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).connectTimeout(10L, TimeUnit.SECONDS).build()

    fun <T> httpGet(server: String?, path: String, retType: Class<T>?): Observable<T> {
        // A null server falls back to AppInfo.appVersion as the URL prefix, and path is appended
        // as given.
        val request = Request.Builder().get().header("Accept", "*/*").header("Content-Type", "application/json").url((server?: AppInfo.appVersion) + path).build()
        Log.d("Http", "HttpDoGet : ${request.url}")

        return Observable.create<T> { emitter ->
            enqueueCall(request, retType, emitter)
        }
    }

    private fun <T> enqueueCall(request: Request, retType: Class<T>?, emitter: ObservableEmitter<T>) {
        val call = httpClient.newCall(request)
        // Disposing the subscription cancels the in-flight call.
        emitter.setCancellable { call.cancel() }
        val callback = JsonResponseCallback(emitter, request, retType)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (!emitter.isDisposed) callback.onFailure(call, e)
            }

            override fun onResponse(call: Call, response: Response) {
                // When the subscriber is gone the response is closed here, since the callback that
                // would read its body is skipped.
                if (!emitter.isDisposed) callback.onResponse(call, response) else response.close()
            }
        })
    }

    fun <T> httpPost(server: String?, path: String, requestJson: String?, retType: Class<T>?): Observable<T> {
        val reqBody = RequestBody.create(null, requestJson!!)
        val request = Request.Builder().post(reqBody)
            .header("Accept", "*/*").header("Content-Type", "application/json")
            .url((server?: AppInfo.appVersion) + path)
            .build()
        Log.d("Http", "HttpDoPost : ${request.url} \t body:$requestJson")

        return Observable.create<T> { emitter ->
            enqueueRequest(request, retType, emitter)
        }
    }

    private fun <T> enqueueRequest(request: Request, retType: Class<T>?, emitter: ObservableEmitter<T>) {
        enqueueCall(request, retType, emitter)
    }

    // 仅在 hasZkCode 为 false 时查找本地错误文案
    fun getErrorMessage(errCode: Int, hasZkCode:Boolean): String?{
        var zkStr = if (!hasZkCode) ErrorCode.getErrorMsg(errCode) else null
        return if (zkStr != null)
            context.getString(zkStr.toInt())
        else{
            null
        }
    }

}
