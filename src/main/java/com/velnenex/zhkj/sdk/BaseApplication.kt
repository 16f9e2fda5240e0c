/*
 * Brackets attachBaseContext and onCreate with AppStateInfo begin and end calls. In onCreate it
 * sets the ZhuoHe preferences and ApiClient.context, just as SDK.init does.
 */
package com.velnenex.zhkj.sdk

import android.app.Application
import android.content.Context
import app.core.net.ApiClient
import app.state.holder.PrefsHolder
import com.bonree.sdk.agent.engine.external.AppStateInfo
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation

open class BaseApplication : Application() {
    public override fun attachBaseContext(base: Context?) {
        //检测
        AppStateInfo.attachBaseContextBegin(this, base)
        super.attachBaseContext(base)
        AppStateInfo.attachBaseContextEnd(this)
    }

    override fun onCreate() {
        AppStateInfo.onCreateAppBegin(this.javaClass.name)
        super.onCreate()
        // Opened through XMLParseInstrumentation inside the onCreate begin and end bracket.
        PrefsHolder.preferences =
            XMLParseInstrumentation.getSharedPreferences(this, "ZhuoHe", Context.MODE_PRIVATE)
        ApiClient.context = this
        AppStateInfo.onCreateAppEnd(this.javaClass.name)
    }
}
