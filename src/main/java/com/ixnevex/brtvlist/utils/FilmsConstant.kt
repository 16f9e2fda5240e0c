package com.ixnevex.brtvlist.utils

/**
 * Long constants; compare them with Long values, since Kotlin will not compare Long and Int with
 * ==.
 */
object FilmsConstant {
    /**
     * 科普 频道ID
     */
    const val TYPE_KEPU_PLATE_ID = 6L

    /**
     * 影视 频道ID
     */
    const val TYPE_FILMS_PLATE_ID = 9L
}
