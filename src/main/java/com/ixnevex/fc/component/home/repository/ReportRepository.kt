/*
 * Exposes two report-related server calls as Flows built by BaseRepository's toFlow helpers: one
 * reads the report configuration and one submits a report. The request work sits inside the block
 * passed to each helper.
 */
package com.ixnevex.fc.component.home.repository

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.home.network.Api2
import com.ixnevex.fc.component.home.pojo.ReportPojo
import com.ixnevex.fc.component.home.pojo.ReqReport
import kotlinx.coroutines.flow.Flow

class ReportRepository : BaseRepository(){

    fun getReportConfig(
    ): Flow<ReportPojo> {
        // Calls getSystemConfig without a base URL, unlike saveReport and the LiveTaskRepository
        // calls.
        return toFlow {
            Api2.service.getSystemConfig()
        }
    }

     fun saveReport(
             userId: String,
             userName: String?,
             description: String?,
             componentId: Int?,
             images: List<String?>?,
             reportType: Long?,
             article: Long?,
             title: String?
    ): Flow<Any?> {
        // toFlowNullable is used because the save call yields Any?, which may be null. The
        // ReqReport is filled field by field inside the block, so it is assembled only when that
        // block runs.
        return  toFlowNullable {
            val reqReport = ReqReport()
            reqReport.userId = userId
            reqReport.userName = userName
            reqReport.description = description
            reqReport.componentId = componentId
            reqReport.reportType = reportType
            reqReport.article = article
            reqReport.images = images
            reqReport.title = title
            Api2.service.saveReport(LibServerConfig.BASE_URL, reqReport)
        }
    }
}
