/*
 * Plain user record: nullable login, phone and name, plus a resourceUrl array starting empty.
 */
package com.velnenex.zhkj.sdk.model

class UserInfo {
    var loginName: String? = null
    var mobilePhone: String? = null
    var name: String? = null
    var resourceUrl: Array<String> = arrayOf()
}
