/* Stand-in for Matisse's image-loading engine type (see Matisse.kt); the system picker loads its own thumbnails. */
package com.zhihu.matisse.engine

interface ImageEngine
