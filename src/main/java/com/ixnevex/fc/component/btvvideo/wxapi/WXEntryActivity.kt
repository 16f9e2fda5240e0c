/*
 * Receives WeChat's callbacks after sign-in or share. It builds a WeChat API object for the app id
 * in LibServerConfig and lets it parse the launching intent, which calls onReq or onResp. A
 * response goes on to EasySocial's WxAPI, and a handled callback then closes the activity. If the
 * intent cannot be parsed, the activity closes at once, so it never stays open as a screen of its
 * own.
 */
package com.ixnevex.fc.component.btvvideo.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.ixnevex.fc.component.core.LibServerConfig
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import me.bravanex.android.easysocial.wechat.WxAPI
import me.bravanex.android.easysocial.wechat.WxConfig

/**
 * Receives WeChat's answers to sign-in and share requests and hands them to EasySocial.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var mApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws a ClassCastException unless WX_CONFIG is a WxConfig; LibServerConfig
        // creates it as one.
        val appId = (LibServerConfig.WX_CONFIG as WxConfig).appId
        mApi = WXAPIFactory.createWXAPI(this, appId, true)
        if (!mApi.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest WeChat callback when the running
        // activity is reused.
        setIntent(intent)
        if (!mApi.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    /**
     * A null response is dropped; the activity closes either way.
     */
    override fun onResp(resp: BaseResp?) {
        resp?.let { WxAPI.onResp(it) }
        finish()
    }
}
