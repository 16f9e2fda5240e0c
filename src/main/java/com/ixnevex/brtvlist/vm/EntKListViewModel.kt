/*
 * Provides list and like operations by delegating IList48KUseCase and ILikeUseCase to use-case
 * instances created per view model, the like one built with the application context.
 */
package com.ixnevex.brtvlist.vm

import android.app.Application
import com.ixnevex.brtvlist.usecase.ILikeUseCase
import com.ixnevex.brtvlist.usecase.IList48KUseCase
import com.ixnevex.brtvlist.usecase.LikeUseCase
import com.ixnevex.brtvlist.usecase.List48KUseCase
import com.ixnevex.fc.component.core.app.BaseViewModel

class EntKListViewModel(application: Application) : BaseViewModel(application), IList48KUseCase by List48KUseCase(), ILikeUseCase by LikeUseCase(application.applicationContext)
