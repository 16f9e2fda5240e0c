/*
 * Holds the point balance from getMemberInfo. Gson matches the key "point" by the field name.
 */
package com.ixnevex.ordercenter.pojo

class TmUserInfo {
    //积分
    var point: Int? = 0
}
