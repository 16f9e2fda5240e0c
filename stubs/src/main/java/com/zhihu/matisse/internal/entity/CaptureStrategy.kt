/* Stand-in for Matisse's capture settings (see Matisse.kt): where a photo taken from the picker is stored. */
package com.zhihu.matisse.internal.entity

class CaptureStrategy(val isPublic: Boolean, val authority: String)
