/*
 * Holds one report attachment slot: the camera tile or a chosen image.
 */
package com.ixnevex.fc.component.home.ui.report

import android.net.Uri

class ReportImage {

    var isCamera = true

    var uri: Uri? = null

}
