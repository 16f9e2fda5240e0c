/*
 * Subclasses the AndroidX FileProvider and adds no behavior of its own.
 */
package com.ixnevex.fc.component.btvvideo.provider

import androidx.core.content.FileProvider

class FcFileProvider : FileProvider() {

}
