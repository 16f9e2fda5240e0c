package me.bravanex.android.easysocial.pojo

/**
 * An image to share: a file on this device, or its bytes.
 */
sealed class ImageObject {
    class LocalFile(val path: String) : ImageObject()

    class ByteData(val imageData: ByteArray) : ImageObject()
}
