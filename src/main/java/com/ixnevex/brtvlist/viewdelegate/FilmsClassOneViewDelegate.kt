package com.ixnevex.brtvlist.viewdelegate

import com.ixnevex.brtvlist.R

/**
 * @Description:     1 * 4
 */
class FilmsClassOneViewDelegate(outPlateId: Long,libraryName:String) :
    BaseFilmsClassViewDelegate(R.layout.blist_item_films_class_one, 1, 4, outPlateId,libraryName)
