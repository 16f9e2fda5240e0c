/*
 * Bundles a mutable list of film categories with a mutable list of years.
 */
package com.ixnevex.brtvlist.pojo.v2

import com.ixnevex.brtvlist.pojo.FilmsCategory
import com.ixnevex.brtvlist.pojo.Year

data class FilmsLibraryWrap(
    val categoryList: MutableList<FilmsCategory>,
    val yearList: MutableList<Year>
)
