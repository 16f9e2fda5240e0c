/*
 * Reads the running app's own package info for its version code, its version name, or both joined;
 * each method returns 0 or an empty string when the context is null or the lookup throws.
 */
package com.ixnevex.fc.component.core.util

import android.content.Context
import android.os.Build
import java.util.Locale

object ApkUtils {
    @JvmStatic
    fun getAppCode(ctx: Context?): Int {
        ctx ?: return 0
        return try {
            val pi = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            // From API 28 the long version code is read and truncated to Int.
            if (Build.VERSION.SDK_INT >= 28) pi.longVersionCode.toInt() else pi.versionCode
        } catch (e: Exception) {
            0
        }
    }

    @JvmStatic
    fun getVersionName(ctx: Context?): String {
        ctx?:return ""
        try {
            return ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
        } catch (ignore: Exception) {}
        return ""
    }



    fun getVersionNameCode(ctx: Context?): String {
        ctx ?: return ""
        return try {
            val pi = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            val code = if (Build.VERSION.SDK_INT >= 28) pi.longVersionCode.toInt() else pi.versionCode
            return String.format(Locale.CHINESE, "%s.%d", pi.versionName, code)
        } catch (ignore: Exception) {
            ""
        }
    }

}
