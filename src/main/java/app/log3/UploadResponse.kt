/*
 * Gson-mapped server reply to an upload: a return code and message, the URL to upload the log file
 * to, and the server time.
 */
package app.log3

import com.google.gson.annotations.SerializedName

class UploadResponse {
    /**
     * 错误码
     */
    @SerializedName("ret_code")
    var retCode = 0

    /**
     * 错误提示
     */
    @SerializedName("ret_msg")
    var retMsg: String? = null

    /**
     * 日志文件上传url
     */
    @SerializedName("upload_url")
    var uploadUrl: String? = null

    /**
     * 服务器时间戳
     */
    @SerializedName("server_time")
    var serverTime: Long = 0
}
