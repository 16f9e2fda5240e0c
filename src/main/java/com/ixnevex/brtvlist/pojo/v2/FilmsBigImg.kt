/*
 * Wraps a single Films value in a data field.
 */
package com.ixnevex.brtvlist.pojo.v2

import com.ixnevex.brtvlist.pojo.Films

data class FilmsBigImg(val data: Films)
