/*
 * Builds the library screen configuration by combining the category and year flows from the
 * delegated use case.
 */
package com.ixnevex.brtvlist.vm

import android.app.Application
import com.ixnevex.brtvlist.pojo.v2.FilmsLibraryWrap
import com.ixnevex.brtvlist.usecase.FilmsLibraryListUseCase
import com.ixnevex.brtvlist.usecase.FilmsLibraryListUseCaseImp
import com.ixnevex.fc.component.core.app.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.zip

class FilmsLibraryViewModel(application: Application): BaseViewModel(application), FilmsLibraryListUseCase by FilmsLibraryListUseCaseImp()  {

    fun loadLibraryConfig(categoryId: Long): Flow<FilmsLibraryWrap> {
        // zip pairs the first emission of one flow with the first of the other, and so on; it
        // stops as soon as either flow completes, so a flow that emits nothing yields no
        // FilmsLibraryWrap.
        return getFilmsCategory(categoryId).zip(queryYear()){data1, data2 ->
            FilmsLibraryWrap(data1.toMutableList(), data2.toMutableList())
        }
    }

}
