/*
 * Plain holder for intro text, two counts and a liveIds string.
 */
package com.ixnevex.fc.component.home.pojo

class Introduct {
    var desc: String? = null
    var createTime: String? = null
    var viewCount: Int? = 0
    var favourCount: Int? = 0
    var liveIds: String? = null
}
