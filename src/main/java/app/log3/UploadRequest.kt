/*
 * Gson-mapped upload report that combines client info, upload type and status, optional
 * pull-command or auto-locate details, and the failure reason and text.
 */
package app.log3

import com.google.gson.annotations.SerializedName

/**
 * 上报参数
 */
class UploadRequest {
    /**
     * 上报客户端相关信息
     */
    @SerializedName("client_info")
    var clientInfo: ClientInfo? = null

    /**
     * 上报类型
     */
    @SerializedName("upload_type")
    var uploadType = 0

    /**
     * 日志上传状态
     */
    @SerializedName("upload_status")
    var uploadStatus = 0

    /**
     * 当拉取日志时，附带的拉取命令信息
     */
    @SerializedName("pull_log_cmd_info")
    var pullLogCmdInfo: PullLogCmdInfo? = null

    /**
     * 自动定位时上报关联信息
     */
    @SerializedName("auto_log_info")
    var autoLogInfo: AutoLogInfo? = null

    /**
     * 日志加密版本
     */
    @SerializedName("encrypted_version")
    var encryptedVersion: String? = null

    @SerializedName("cos_url")
    var cosUrl: String? = null

    /**
     * 上传失败原因
     */
    @SerializedName("reason_type")
    var reasonType = 0

    @SerializedName("upload_fail_reason")
    var uploadFailReason: String? = null

    @SerializedName("ext_info")
    var extInfo: String? = null
    /**
     * This field has no SerializedName, so Gson writes it under its Kotlin name localTimeStamp
     * rather than in snake_case like time_stamp below.
     */
    var localTimeStamp: Long = 0

    @SerializedName("time_stamp")
    var timeStamp: Long = 0
}
