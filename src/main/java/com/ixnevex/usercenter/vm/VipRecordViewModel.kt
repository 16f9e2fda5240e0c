/*
 * Serves the VIP record list by implementing IVipRecordUseCase and forwarding to a
 * VipRecordUseCase built with the application context.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.usercenter.pojo.VipRecord
import com.ixnevex.usercenter.usecase.IVipRecordUseCase
import com.ixnevex.usercenter.usecase.VipRecordUseCase
import kotlinx.coroutines.flow.Flow

class VipRecordViewModel(application: Application) : BaseViewModel(application), IVipRecordUseCase {

    /**
     * 委托给UseCase处理用例
     */
    private val delegate = VipRecordUseCase(application.applicationContext)

    /**
     * The list inside the Flow may be null and is passed on unchecked.
     */
    override fun loadRecordList(): Flow<List<VipRecord>?> = delegate.loadRecordList()

}
