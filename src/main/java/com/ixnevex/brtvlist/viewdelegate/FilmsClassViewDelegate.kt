package com.ixnevex.brtvlist.viewdelegate

import com.ixnevex.brtvlist.R

/**
 * @Description:     2 * 4
 */
class FilmsClassViewDelegate(outPlateId: Long,libraryName:String) :
    BaseFilmsClassViewDelegate(R.layout.blist_item_films_class, 2, 4, outPlateId,libraryName)
