/* Stand-in for Matisse's media types (see Matisse.kt): the two kinds the app picks. */
package com.zhihu.matisse

import java.util.EnumSet

enum class MimeType(val type: String) {
    IMAGE("image/*"),
    VIDEO("video/*");

    companion object {
        @JvmStatic
        fun ofImage(): Set<MimeType> = EnumSet.of(IMAGE)

        @JvmStatic
        fun ofVideo(): Set<MimeType> = EnumSet.of(VIDEO)
    }
}
