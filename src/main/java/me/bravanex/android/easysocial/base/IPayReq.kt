package me.bravanex.android.easysocial.base

/**
 * A payment order in a platform's own form, for RequestPay.
 */
abstract class IPayReq
