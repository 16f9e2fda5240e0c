/*
 * Exposes every SearchUseCase member by delegating to one SearchUseCaseImp created per view model,
 * and adds a module-internal keyWord field.
 */
package com.ixnevex.brtvlist.vm

import android.app.Application
import com.ixnevex.brtvlist.usecase.SearchUseCase
import com.ixnevex.brtvlist.usecase.SearchUseCaseImp
import com.ixnevex.fc.component.core.app.BaseViewModel

class SearchVmsViewModel(application: Application) : BaseViewModel(application),
        SearchUseCase by SearchUseCaseImp() {

    internal var keyWord: String? = null
}
