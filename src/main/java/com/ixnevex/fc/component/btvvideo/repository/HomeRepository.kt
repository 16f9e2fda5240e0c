/*
 * Reads the bundled fc_config.json asset, parses it with Gson into an AppConfigPojo, and caches
 * the result in a companion field that all HomeRepository instances share. Later calls return the
 * cached object without touching the asset. If reading or parsing throws, the stack trace is
 * printed and null is returned, and the cache stays empty so the next call tries again.
 */
package com.ixnevex.fc.component.btvvideo.repository

import android.content.Context
import com.google.gson.Gson
import com.ixnevex.fc.component.btvvideo.pojo.AppConfigPojo
import com.ixnevex.fc.component.core.app.BaseRepository
import java.io.ByteArrayOutputStream
import java.io.InputStream

class HomeRepository : BaseRepository() {
    private val defaultConfig = "fc_config.json"
    private val mGson: Gson by lazy {
        Gson()
    }

    companion object {
        private var sAppConfigPojo: AppConfigPojo? = null
    }

    fun loadAppConfig(context: Context): AppConfigPojo? {
        sAppConfigPojo?.let {
            return it
        }
        var ins: InputStream? = null
        try {
            ins = context.assets.open(defaultConfig)
            val bf = ByteArray(1024)
            var size = ins.read(bf)
            // collect all bytes first so multi-byte characters are not split between chunks
            val buf = ByteArrayOutputStream()
            while (size != -1) {
                buf.write(bf, 0, size)
                size = ins.read(bf)
            }
            val json = String(buf.toByteArray())
            val result: AppConfigPojo? =  mGson.fromJson(json, AppConfigPojo::class.java)
            sAppConfigPojo = result
            return result
        }catch (ex: Exception){
            ex.printStackTrace()
        }finally {
            // Closes the asset stream whether parsing succeeded, threw, or returned early.
            ins?.close()
        }
        return null
    }
}
