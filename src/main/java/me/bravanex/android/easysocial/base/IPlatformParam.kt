package me.bravanex.android.easysocial.base

/**
 * The settings (app id, key) of one platform; EasySocial picks the platform from its type.
 */
abstract class IPlatformParam
