/*
 * Callback that turns an OkHttp response into one Observable result. The body is read as text and
 * parsed into one of two envelope types chosen by URL; a failure code becomes onError with a
 * message, otherwise the payload is re-parsed into responseClass, emitted and completed. With a
 * null responseClass only completion is signalled.
 */
package app.core.net

import android.util.Log
import com.velnenex.zhkj.sdk.model.ServerPackage
import com.velnenex.zhkj.sdk.model.ServerPackageJava
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.ObservableEmitter
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

internal class JsonResponseCallback<out T>(private val emitter: ObservableEmitter<T>,
                                                   private val request: Request,
                                                   private val responseClass: Class<out T>?) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        emitter.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // string() consumes the body, so it is read only once here.
        val retString = response.body?.string()
        Log.d("Http", "Response: $retString")

        try {
            //这些接口返回 ServerPackageJava 格式的数据
            if (request.url.toString().contains("/api/login/refreshtoken")
                || request.url.toString().contains("/api/sms")
                || request.url.toString().contains("/api/login/sms")) {
                val gson = GsonBuilder().serializeNulls().create()
                val info = gson.fromJson(retString, ServerPackageJava::class.java)
                if (info.code != 200){
                    // Error text falls back from local lookup to the server's msg, then to a
                    // generic text: code 401 with neither gives 请求失败(401).
                    var errText = ApiClient.getErrorMessage(info!!.code, false)?:info.msg
                    if (errText == null){
                        errText = "请求失败(${info.code})"
                    }
                    emitter.onError(Throwable(errText))
                    return
                }
                else if (responseClass != null) {
                    // data is turned into its string form and parsed again by Gson into the
                    // requested class.
                    val result = Gson().fromJson("${info!!.data}", responseClass)
                    emitter.onNext(result)
                }
            }
            else {
                val gson = GsonBuilder().serializeNulls().create()
                val info = gson.fromJson(retString, ServerPackage::class.java)
                if (info.eCode != 0) {
                    // Passing true makes getErrorMessage return null, so eNote is used whenever
                    // present.
                    var errText = ApiClient.getErrorMessage(info!!.eCode, true)?:info.eNote
                    if (errText == null){
                        errText = "请求失败(${info.eCode})"
                    }
                    emitter.onError(Throwable(errText))
                    return
                } else if (responseClass != null) {
                    val result = Gson().fromJson("${info!!.msgData}", responseClass)
                    emitter.onNext(result)
                }
            }

            emitter.onComplete()

        } catch (e: Exception) {
            // Malformed JSON, or the null envelope Gson returns for an empty body, ends up here as
            // onError.
            emitter.onError(e)
        }
    }
}
