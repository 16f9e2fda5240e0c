package me.bravanex.android.easysocial.empty

import me.bravanex.android.easysocial.base.IPayReq

/**
 * The pay request of a platform that has no payment.
 */
class EmptyPayReq : IPayReq()
