/*
 * Loads the TV station list and a per-station program guide from TVRepository and publishes the
 * results through LiveData for the UI. queryTVList reports a status, and only after a non-empty
 * station list does it fetch the config and build the list of upcoming guide dates starting today.
 * queryTVProgramList cancels any earlier program request before starting a new one. Both flows
 * report to the single tvPageStatus; station codes 1–3 and program codes 4–6 never overlap, so
 * observers can tell which flow reported.
 */
package com.ixnevex.fc.component.home.ui.tv

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.pojo.TVDate
import com.ixnevex.fc.component.home.pojo.TVItem
import com.ixnevex.fc.component.home.pojo.TVProgram
import com.ixnevex.fc.component.home.repository.TVRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Calendar

class TVDetailViewModel(application: Application) : BaseViewModel(application) {
    private val mRepository by lazy { TVRepository() }
    /**
     * One Calendar is reused across createDayList calls, which is why that method clears and
     * resets it each time.
     */
    private val mCalendar by lazy { Calendar.getInstance() }
    /**
     * Holds the running program query so that the next queryTVProgramList call can cancel it.
     */
    private var mProgramJob: Job? = null

    companion object {
        const val STATUS_TV_LIST_EMPTY = 2
        const val STATUS_TV_LIST_ERROR = 1
        const val STATUS_TV_LIST_NORMAL = 3

        const val STATUS_TV_PROGRAM_LIST_EMPTY = 5
        const val STATUS_TV_PROGRAM_LIST_ERROR = 4
        const val STATUS_TV_PROGRAM_LIST_NORMAL = 6
    }

    val tvStationList = MutableLiveData<List<TVItem>>()
    val tvProgramList = MutableLiveData<List<TVProgram>>()
    val tvPageStatus = MutableLiveData<Int>()
    /**
     * Set to null when the config gives no positive day count.
     */
    val tvDateList = MutableLiveData<List<TVDate>?>()

    fun queryTVList() {
        viewModelScope.launch {
            val result = mRepository.tvList()
            if (result is TResult.Error) {
                tvPageStatus.value = STATUS_TV_LIST_ERROR
                return@launch
            }
            val data = (result as? TResult.Success)?.data
            val list = (data as? Page<TVItem>)?.list
            if (list.isNullOrEmpty()) {
                tvPageStatus.value = STATUS_TV_LIST_EMPTY
                return@launch
            }
            tvStationList.value = list
            tvPageStatus.value = STATUS_TV_LIST_NORMAL
            // Load how many upcoming days the program guide covers
            val configResult = mRepository.getTVConfig()
            val configData = (configResult as? TResult.Success)?.data
            // A failed or missing config gives 0, which createDayList turns into a null date list.
            val daySize = configData?.recentDays ?: 0
            createDayList(daySize)
        }
    }

    fun queryTVProgramList(param: QueryProgramParam) {
        // Cancelling first stops a slower, earlier response from overwriting the result for the
        // newer station and date.
        mProgramJob?.cancel()
        mProgramJob = viewModelScope.launch {
            val result = mRepository.tvProgramList(param.tvId, param.date)
            if (result is TResult.Error){
                tvPageStatus.value = STATUS_TV_PROGRAM_LIST_ERROR
                return@launch
            }
            val data = (result as? TResult.Success)?.data
            // Data that is null or not a List falls through to the empty status, the same as an
            // empty list.
            val list = data as? List<TVProgram>
            if (list!=null && list.isNotEmpty()) {
                tvPageStatus.value = STATUS_TV_PROGRAM_LIST_NORMAL
                // tvProgramList changes only on a non-empty result, so after an error or empty
                // status it still holds the previous list.
                tvProgramList.value = list
                return@launch
            }
            tvPageStatus.value = STATUS_TV_PROGRAM_LIST_EMPTY
        }
    }

    private fun createDayList(dayCount: Int) {
        if (dayCount <= 0) {
            tvDateList.value = null
            return
        }
        // Resetting to the current time keeps day additions from an earlier call from carrying
        // over.
        mCalendar.clear()
        mCalendar.timeInMillis = System.currentTimeMillis()
        val result = ArrayList<TVDate>()
        repeat(dayCount) {
            // The first entry is today, and each later one is one day on, with Calendar rolling
            // the month and year; for example, day 31 of month 12 is followed by day 1 of month 1
            // in the next year.
            if (it != 0)
                mCalendar.add(Calendar.DAY_OF_MONTH, 1)
            val year = mCalendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so adding 1 gives 1–12.
            val month = mCalendar.get(Calendar.MONTH) + 1
            val day = mCalendar.get(Calendar.DAY_OF_MONTH)
            val week = when (mCalendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> "星期日"
                Calendar.MONDAY -> "星期一"
                Calendar.TUESDAY -> "星期二"
                Calendar.WEDNESDAY -> "星期三"
                Calendar.THURSDAY -> "星期四"
                Calendar.FRIDAY -> "星期五"
                Calendar.SATURDAY -> "星期六"
                else -> ""
            }
            TVDate().apply {
                // With month 3 and day 5, dateStr ends in "-03-05" and formatDate is "03-05".
                dateStr = "%d-%02d-%02d".format(year, month, day)
                formatDate = "%02d-%02d".format(month, day)
                formatWeek = week
            }.also { date ->
                result.add(date)
            }
        }
        tvDateList.value = result
    }

    data class QueryProgramParam(val tvId: Long, val date: String?)
}
