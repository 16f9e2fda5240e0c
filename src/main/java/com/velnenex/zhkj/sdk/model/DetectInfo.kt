/*
 * One detection: ids, an image string and its AlertDetailInfo box, all nullable.
 */
package com.velnenex.zhkj.sdk.model

class DetectInfo {
    var alertDetailInfo: AlertDetailInfo? = null
    var detectId: String? = null
    var detectImage: String? = null
    var trackId: String? = null
}
