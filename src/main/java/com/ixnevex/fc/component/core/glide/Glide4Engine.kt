package com.ixnevex.fc.component.core.glide

import com.zhihu.matisse.engine.ImageEngine

/**
 * The image engine handed to Matisse, which loads the thumbnails of the picked media.
 */
class Glide4Engine : ImageEngine
