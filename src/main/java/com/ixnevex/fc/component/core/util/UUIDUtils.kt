/*
 * Returns a per-install device id: a random UUID with its dashes removed, saved in a private
 * preferences file on first use and kept in memory after the first call.
 */
package com.ixnevex.fc.component.core.util

import android.content.Context
import android.text.TextUtils
import androidx.core.content.edit
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import java.util.UUID

private const val DEVICE_UUID = "device_uuid"
private const val UUID_SP_NAME = "sp_id"
private var deviceId: String? = null

fun getDeviceUUID(context: Context): String {
    if (deviceId != null) {
        return deviceId!!
    }
    val sp = XMLParseInstrumentation.getSharedPreferences(context, UUID_SP_NAME, Context.MODE_PRIVATE)
    var sRet = sp.getString(DEVICE_UUID, null) ?: ""
    // An absent or empty stored value counts as missing, so a new id is generated and saved.
    if (TextUtils.isEmpty(sRet)) {
        sRet = UUID.randomUUID().toString()
        sRet = sRet.replace("-", "")
        sp.edit { putString(DEVICE_UUID, sRet) }
    }
    deviceId = sRet
    return sRet
}
