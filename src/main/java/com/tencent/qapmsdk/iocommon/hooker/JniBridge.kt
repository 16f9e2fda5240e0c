/*
 * Loads a native library once, then installs every registered hooker when connect is called and
 * uninstalls them on disconnect. Subclasses register hookers through addHooker inside initHooks,
 * which connect calls after the library loads and before installing. hookEnabled gates both
 * installing and uninstalling, and hookSuccess makes a repeated connect return at once after an
 * install succeeded.
 */
package com.tencent.qapmsdk.iocommon.hooker

import com.tencent.qapmsdk.common.logger.Logger
import com.tencent.qapmsdk.common.util.SoUtil

abstract class JniBridge {
    protected var hookEnabled: Boolean = false
    protected var hookSuccess: Boolean = false
    private var jniLoaded: Boolean = false
    private val hookers: ArrayList<Hooker> = arrayListOf()

    /**
     * 初始化jni
     */
    private fun loadJni(soName: String) : Boolean {
        // Once a load has succeeded, later connects skip loading; a failed load is tried again on
        // the next connect.
        if (jniLoaded) {
            return true
        }
        jniLoaded = SoUtil.soLoader.load(soName)
        return jniLoaded
    }


    /**
     * 开启hook
     */
    private fun installHookers(): Boolean {
        var retValue = true
        if (hookEnabled) {
            for (hooker in hookers) {
                // The && short-circuits, so after the first hooker returns false the remaining
                // hookers are not installed and the result stays false.
                retValue = retValue && hooker.install()
            }
        }

        return retValue
    }

    /**
     * 关闭hook
     */
    private fun uninstallHookers() {
        // Skipped unless a connect has enabled hooking.
        if (hookEnabled) {
            for (hooker in hookers) {
                hooker.uninstall()
            }
        }
    }

    protected fun addHooker(hooker: Hooker) {
        hookers.add(hooker)
    }

    fun connect(soName:String): Boolean {
        Logger.d("QAPM_iocommon_JniBridge", "connect isHookSuccess:  $hookSuccess")
        if (hookSuccess) {
            return true
        }


        if (!loadJni(soName)) {
            Logger.e("QAPM_iocommon_JniBridge", "install loadJni failed")
            return false
        }
        // Runs on every connect that gets past the load, including a retry after a failed install.
        initHooks()
        try {
            hookEnabled = true
            hookSuccess = installHookers()

        } catch (e: Error) {
            Logger.e("QAPM_iocommon_JniBridge", "call jni method error ")
            hookSuccess = false
        }
        return hookSuccess
    }

    protected abstract fun initHooks()

    fun disconnect() {
        this.uninstallHookers()
        hookEnabled = false
        hookSuccess = false
    }


    companion object {

    }
}
