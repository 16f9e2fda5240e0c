/*
 * Describes the client app and device for JSON, using Gson snake_case names where a field is
 * annotated. The no-arg constructor keeps only the defaults, leaving every other field null. The
 * full constructor fills the app, OS and device fields from the Context, the LogSource and the two
 * IDs it is given.
 */
package app.log3

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.google.gson.annotations.SerializedName

class ClientInfo {
    var formatVersion = 1

    @SerializedName("sdk_version")
    var sdkVersion: String? = "0.4.2"

    var guid: String? = null

    @SerializedName("app_version")
    var appVersion: String? = null

    @SerializedName("os_version")
    var osVersion: String? = null

    @SerializedName("bundle_id")
    var bundleId: String? = null

    var deviceMake: String? = null

    var deviceModel: String? = null

    @SerializedName("app_instance_id")
    var appInstanceId: String? = null

    constructor() {}

    constructor(
        context: Context,
        guid: String,
        uuid: String,
        deviceInfo: LogSource,
        appVersion: String?
    ) {
        val packageName = context.packageName
        this.guid = guid
        // A null or empty appVersion falls back to the package's versionName, or to an empty
        // string if the package lookup throws NameNotFoundException.
        if (null == appVersion || appVersion.isEmpty()) {
            var version: String?
            version = try {
                context.packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
            this.appVersion = version
        } else {
            this.appVersion = appVersion
        }
        // The OS version is the numeric API level, such as "33", not the release name.
        osVersion = Build.VERSION.SDK_INT.toString()
        bundleId = packageName
        deviceMake = deviceInfo.description
        deviceModel = deviceInfo.name
        appInstanceId = uuid
    }
}
