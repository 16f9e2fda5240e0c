/*
 * Holds banner video items in a list that starts empty and is never reassigned.
 */
package com.ixnevex.brtvlist.pojo

import java.util.ArrayList

class BannerList {
    val list: ArrayList<VideoItems> = ArrayList()
}
