package com.ixnevex.ordercenter.event

/**
 * 推送成功的Event
 */
class EventPushSucceed
