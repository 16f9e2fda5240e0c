package me.bravanex.android.easysocial.qq

import android.os.Bundle

import me.bravanex.android.easysocial.base.IMediaMessage

/**
 * The share parameters in the form the QQ SDK takes them.
 */
class QQMediaMessage(val bundle: Bundle) : IMediaMessage()
