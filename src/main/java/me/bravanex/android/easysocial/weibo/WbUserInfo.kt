/*
 * A Weibo user's nickname and avatar URL, as WbRequestUser reads them.
 */
package me.bravanex.android.easysocial.weibo

data class WbUserInfo(val nickname: String?, val face: String?)
