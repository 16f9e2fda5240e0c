package me.bravanex.android.easysocial.base

/**
 * A message in a platform's own form, for RequestShare.shareMediaMessage.
 */
abstract class IMediaMessage
