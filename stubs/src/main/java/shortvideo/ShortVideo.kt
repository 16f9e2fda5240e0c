/*
 * Stand-in for the short-video recording and editing SDK behind ordercenter's JumpUtils / ServerConfig.initShort: the
 * recorder and editor need the device's camera and media codecs, which this host lacks, so they only say so.
 */
package shortvideo

import android.content.Context
import android.widget.Toast

object ShortVideo {
    private var initialized = false

    @JvmStatic
    fun init(context: Context) {
        initialized = true
    }

    @JvmStatic
    fun record(context: Context) = unavailable(context, "拍摄")

    @JvmStatic
    fun edit(context: Context) = unavailable(context, "视频编辑")

    private fun unavailable(context: Context, what: String) {
        Toast.makeText(context, if (initialized) "本机不支持$what" else "短视频组件未初始化", Toast.LENGTH_SHORT).show()
    }
}
