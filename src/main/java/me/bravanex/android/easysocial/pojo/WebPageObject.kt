package me.bravanex.android.easysocial.pojo

/**
 * A link to share, with its title, description and thumbnail (bytes, or an image url).
 */
class WebPageObject(
    val title: String,
    val description: String?,
    val pageUrl: String,
    val thumbData: ByteArray?,
    val imgUrl: String?
) {
    companion object {
        /**
         * A page with its thumbnail given by url.
         */
        @JvmStatic
        fun obtain(title: String, pageUrl: String, imgUrl: String?, description: String?): WebPageObject {
            return WebPageObject(title, description, pageUrl, null, imgUrl)
        }
    }
}
