package me.bravanex.android.easysocial.base

/**
 * What an authorisation gives back; openId names the user on that platform.
 */
abstract class IAuth {
    abstract val openId: String
}
