package com.ixnevex.fc.component.core.user

/**
 * The logged-in member, stored by LibUserManager as JSON.
 */
class LibUser {
    var memberId: String? = null
    var memberCode: String? = null
    var mobile: String? = null
    var nickName: String? = null
    var realName: String? = null
    var portrait: String? = null
    var sex: String? = null
    var siteCode: String? = null
    var token: String? = null
}
