/*
 * Maps a link key to an agreement page: each known key opens UserAgreementActivity with the
 * matching type.
 */
package com.ixnevex.usercenter.ui.activity

class UserAgreementLinkHandler(private val activity: LoginNewActivity) : (String?) -> Unit {
    override fun invoke(url: String?) {
        if (url == null) return
        // An unmatched key does nothing, since this when has no else branch.
        when (url) {
            "relief_placeholder" -> {
                UserAgreementActivity.start(activity, UserAgreementActivity.TYPE_RELIEF)
            }
            "privacy_placeholder" -> {
                UserAgreementActivity.start(activity, UserAgreementActivity.TYPE_PRIVACY)
            }
        }
    }
}
