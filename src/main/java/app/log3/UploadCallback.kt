/*
 * Receives an upload's start, its progress, its success, and its failure with a reason code.
 */
package app.log3

interface UploadCallback {
    /**
     * 上传进度
     */
    fun onProgress(progress: Int)

    fun onStart()
    fun onSuccess()
    fun onFailure(reasonType: Int)
}
