/*
 * A QQ profile: nickname and face, either of which may be null.
 */
package me.bravanex.android.easysocial.qq

data class QQUserInfo(val nickname: String?, val face: String?)
