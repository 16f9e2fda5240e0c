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
         * A page with its thumbnail given by url; null without a page url.
         */
        @JvmStatic
        fun obtain(title: String, pageUrl: String, imgUrl: String?, description: String?): WebPageObject? {
            if (pageUrl.isEmpty()) return null
            return WebPageObject(title, description, pageUrl, null, imgUrl)
        }
    }
}
