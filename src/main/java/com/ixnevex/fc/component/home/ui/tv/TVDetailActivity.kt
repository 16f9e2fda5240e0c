/*
 * Drives a live-TV detail screen with a horizontal station list, a date list, a program list and
 * one embedded player. Picking a station sets the titles, plays its live stream and, after the
 * first pick, re-applies the cached dates. Picking a date (or having no dates) queries programs,
 * and each program result selects either the program already playing or the one now airing. While
 * resumed, a main-thread Handler refreshes the program list, first after 5 seconds and then every
 * 30 seconds. It also moves a live selection onto whichever program is now airing.
 */
package com.ixnevex.fc.component.home.ui.tv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.core.util.setFullScreen
import com.ixnevex.fc.component.core.view.scrollToPositionWithOffset
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.TVDetailDateAdapter
import com.ixnevex.fc.component.home.adapter.TVDetailListAdapter
import com.ixnevex.fc.component.home.adapter.TVDetailProgramListAdapter
import com.ixnevex.fc.component.home.player.FullScreenPlayer
import com.ixnevex.fc.component.home.pojo.TVDate
import com.ixnevex.fc.component.home.pojo.TVProgram
import com.ixnevex.fc.component.home.ui.link.TVLinkActivity
import com.ixnevex.fc.component.home.ui.play.BaseSmallFullActivity
import com.ixnevex.fc.component.home.view.FirstHorizontalSpace
import com.ixnevex.fc.component.player.listener.OnGotChildUrlListener
import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.rvhelper.adapter.ext.DelegateAdapter

/**
 * 直播详情页
 * 开播时，直播列表每隔 30 秒定时检测并刷新是否开／停播
 */
class TVDetailActivity : BaseSmallFullActivity() {

    companion object {

        /**
         * @param tvId 顶部变化为 tvId 对应的电视台
         */
        @JvmStatic
        fun start(context: Context, tvId: Long?) {
            val intent = Intent(context, TVDetailActivity::class.java)
            // A null tvId adds no extra, so onCreate reads the 0L default and the first station
            // gets selected.
            tvId?.let { intent.putExtra("tv_id", it) }
            context.startActivity(intent)
        }

        /**
         * The only message code the program-list Handler reacts to; every other message is
         * consumed without doing anything.
         */
        private const val WHAT_CHECK_PROGRAM_LIST = 2
    }

    private val mViewModel by lazy {
        ViewModelProvider(this)[TVDetailViewModel::class.java]
    }
    private val mDateAdapter: TVDetailDateAdapter by lazy { TVDetailDateAdapter() }
    private val mTVAdapter: TVDetailListAdapter by lazy { TVDetailListAdapter() }
    /**
     * Assigned in initAdapter, which onCreate calls before observeAll and before any Handler
     * message can be sent.
     */
    private lateinit var mProgramListAdapter: DelegateAdapter<TVDetailProgramListAdapter>
    private var mInitTVStationId: Long = 0L
    /**
     * The program being played, live or replay, compared by programId to avoid restarting it and
     * to restore the selection after a date change.
     */
    private var mPlayingTVProgram: TVProgram? = null

    /**
     * The callback always returns true, so every message counts as handled. An empty list stops
     * the loop until startCheck runs again.
     */
    private val mProgramsListHandler: Handler = Handler(Looper.getMainLooper()) {
        if (it.what == WHAT_CHECK_PROGRAM_LIST) {
            val list = mProgramListAdapter.adapter.mDatas
            if (list.isEmpty()) {
                return@Handler true
            }

            //若选中的直播节目已不是当前应播放的节目，则切换选中到当前应播放的节目
            val selectedLiveIndex = list
                .indexOfFirst { it.selected && it.uiStatusCode == TVProgram.STATUS_PLAYING }
            // Paired with the selected index below: a selected live program that is no longer
            // airing gets moved. A selected replay is left alone.
            val playingIndex = TVProgram.findPlayingIndex(list)

            // Example: selected live program at index 3, airing program now at index 4, so index 4
            // is selected; if either is -1 nothing moves.
            if (selectedLiveIndex != -1 && playingIndex != -1 && playingIndex != selectedLiveIndex) {
                mProgramListAdapter.adapter.selectItem(playingIndex)
            }
            // Redrawn on every tick, even without a selection change, so status badges follow the
            // clock.
            mProgramListAdapter.notifyDataSetChanged()
            loopCheckInner()
        }
        true
    }
    /**
     * True when the current program query came from the default date or from having no dates;
     * observeAll then picks the airing program instead of matching mPlayingTVProgram.
     */
    private var mDateListFromInit = false

    /**
     * Removing first keeps a single pending check, so repeated calls never stack several timers.
     */
    private fun loopCheckInner() {
        mProgramsListHandler.removeMessages(WHAT_CHECK_PROGRAM_LIST)
        mProgramsListHandler.sendEmptyMessageDelayed(WHAT_CHECK_PROGRAM_LIST, 30 * 1000)
    }

    /**
     * Used after resume and after each program result. It uses a shorter 5-second first delay and
     * skips scheduling while the list is empty.
     */
    private fun startCheck() {
        mProgramsListHandler.removeMessages(WHAT_CHECK_PROGRAM_LIST)
        if (mProgramListAdapter.adapter.mDatas.isNotEmpty()) {
            mProgramsListHandler.sendEmptyMessageDelayed(WHAT_CHECK_PROGRAM_LIST, 5 * 1000)
        }
    }

    private fun stopCheck() {
        mProgramsListHandler.removeMessages(WHAT_CHECK_PROGRAM_LIST)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_tv_detail)
        StatusBarHelper.setStatusColor(this, getStatusColor())
        // Missing extra gives 0, which matches no station unless one has id 0, so selection falls
        // back to index 0.
        mInitTVStationId = intent?.getLongExtra("tv_id", 0L) ?: 0L
        initPlay(
            findViewById<FrameLayout>(R.id.frame_screen),
            findViewById<FrameLayout>(R.id.frame_normal),
            findViewById<FullScreenPlayer>(R.id.detail_player)
        )
        initViews()
        initAdapter()
        observeAll()
        // Stations, dates and programs all arrive through the LiveData observers registered just
        // above, so observeAll must run before this query.
        mViewModel.queryTVList()
    }

    override fun onStart() {
        super.onStart()
        // Puts the window back into full screen when the player was left in full-screen mode, for
        // example after returning to the activity.
        if (findViewById<FullScreenPlayer>(R.id.detail_player).isFullScreen) {
            setFullScreen()
        }
    }

    override fun onResume() {
        super.onResume()
        startCheck()
    }

    private fun observeAll() {
        mViewModel.tvPageStatus.observe(this) {
            if (it == TVDetailViewModel.STATUS_TV_PROGRAM_LIST_ERROR) {
                // Data is cleared before switching to the error or empty layout so no stale
                // programs remain behind it.
                mProgramListAdapter.adapter.resetData(null)
                mProgramListAdapter.error()
            } else if (it == TVDetailViewModel.STATUS_TV_PROGRAM_LIST_EMPTY) {
                mProgramListAdapter.adapter.resetData(null)
                mProgramListAdapter.empty()
            }
        }
        mViewModel.tvStationList.observe(this) {
            if (!it.isNullOrEmpty()) {
                mTVAdapter.resetData(it)
                mTVAdapter.notifyDataSetChanged()
                // Example: ids [5, 9, 12] with mInitTVStationId 9 gives index 1; with 7, -1
                // becomes 0.
                val index = it.indexOfFirst { item -> item.id == mInitTVStationId }
                    .let { found -> if (found == -1) 0 else found }
                // Triggers the station listener in initAdapter, which sets titles and starts the
                // live stream.
                mTVAdapter.selectItem(index)
            }
        }
        mViewModel.tvDateList.observe(this) {
            setDate(it)
        }
        mViewModel.tvProgramList.observe(this) {
            mProgramListAdapter.adapter.resetData(it)
            mProgramListAdapter.notifyDataSetChanged()

            //不管成功与否，都可以检测有无可默认选中的节目
            val list = mProgramListAdapter.adapter.mDatas
            var selectedIndex = -1
            // After a user-picked date, selection follows the program being played, matched by
            // non-null programId; if none matches, nothing is selected or scrolled.
            if (!mDateListFromInit) {//非默认日期的查询，选中当前正在播放的节目
                for (index in list.indices) {
                    val item = list[index]
                    if (item.programId == mPlayingTVProgram?.programId && item.programId != null) {
                        selectedIndex = index
                        mProgramListAdapter.adapter.selectItem(index)
                        break
                    }
                }
            } else {
                // For the default date the airing program becomes both the selection and
                // mPlayingTVProgram.
                selectedIndex = TVProgram.findPlayingIndex(list)
                if (selectedIndex != -1) {
                    mPlayingTVProgram = list[selectedIndex]
                    mProgramListAdapter.adapter.selectItem(selectedIndex)
                }
            }

            if (selectedIndex != -1) {
                findViewById<RecyclerView>(R.id.rv_program_list)
                    .scrollToPositionWithOffset(selectedIndex, 0)
            }
            // Restarts the refresh loop that queryProgramList stopped before querying.
            startCheck()
        }
    }

    /**
     * The full-screen exit takes priority; only when handleExitFull returns false does back close
     * the activity.
     */
    override fun onBackPressed() {
        if (!handleExitFull(
                findViewById<FrameLayout>(R.id.frame_screen),
                findViewById<FrameLayout>(R.id.frame_normal),
                findViewById<FullScreenPlayer>(R.id.detail_player)
            )
        ) {
            super.onBackPressed()
        }
    }

    /**
     * Null and empty date lists both hide the date list and query programs without a date.
     * Otherwise selecting index 0 fires the date listener, which runs the query.
     */
    private fun setDate(dateList: List<TVDate>?) {
        if (dateList.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rv_date_list).visibility = View.GONE
            mDateListFromInit = true
            queryProgramList(null)
        } else {
            findViewById<RecyclerView>(R.id.rv_date_list).visibility = View.VISIBLE
            mDateAdapter.resetData(dateList)
            mDateAdapter.notifyDataSetChanged()
            mDateAdapter.selectItem(0)
        }
    }

    private fun initViews() {
        findViewById<TextView>(R.id.out_tv_title).setOnClickListener { onBackPressed() }
        // Opens TVLinkActivity with the target URL the player reports back through
        // OnGotChildUrlListener.
        findViewById<ImageView>(R.id.out_imv_tv).singleClick { v ->
            findViewById<FullScreenPlayer>(R.id.detail_player).callChildUrl(object : OnGotChildUrlListener {
                override fun onGotChildUrls(targetUrl: String?, parentUrl: String?, childUrls: List<String>?) {
                    TVLinkActivity.start(v.context, targetUrl)
                }
            })
        }
    }

    /**
     * Stops the refresh loop first so no tick runs against a list being reloaded; without a
     * selected station it only shows a toast.
     */
    private fun queryProgramList(date: String?) {
        stopCheck()
        val id = mTVAdapter.selectedItem?.id
        if (id != null) {
            mProgramListAdapter.adapter.resetData(null)
            mProgramListAdapter.loading()
            mViewModel.queryTVProgramList(TVDetailViewModel.QueryProgramParam(id, date))
        } else {
            Toast.makeText(this, "请选择电视台", Toast.LENGTH_SHORT).show()
        }
    }

    private fun initAdapter() {
        // last is null only on the first selection, when the dates have not been applied yet;
        // later station switches reuse the cached date list so the program query reruns for the
        // new station.
        mTVAdapter.setOnSelectedChangeListener { last, current ->
            findViewById<TextView>(R.id.out_tv_title).text = current.name
            findViewById<FullScreenPlayer>(R.id.detail_player).titleView.text = current.name
            if (last != null) {
                setDate(mViewModel.tvDateList.value)
            }
            current.m3u8Url?.let { updateAndPlay(it) }
        }
        findViewById<RecyclerView>(R.id.rv_tv_list).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_tv_list)
            .addItemDecoration(FirstHorizontalSpace(this, 18f))
        findViewById<RecyclerView>(R.id.rv_tv_list).adapter = mTVAdapter

        // A null previous date marks the automatic selection made by setDate, so the result is
        // treated as a default-date load.
        mDateAdapter.setOnSelectedChangeListener { last, current ->
            mDateListFromInit = last == null
            queryProgramList(current.dateStr)
        }
        findViewById<RecyclerView>(R.id.rv_date_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_date_list).adapter = mDateAdapter

        // The callback passed to TVDetailProgramListAdapter refreshes this wrapping adapter, which
        // also owns the loading, empty and error layouts.
        mProgramListAdapter = DelegateAdapter(TVDetailProgramListAdapter {
            mProgramListAdapter.notifyDataSetChanged()
        }).apply {
            setLoadingLayout(R.layout.core_layout_dy_loading)
            setEmptyLayout(R.layout.home_layout_tv_default_empty)
            setErrorLayout(R.layout.home_layout_default_error)
            // Retry repeats the query for the currently selected date, or with no date when none
            // is selected.
            setOnErrorClickListener {
                queryProgramList(mDateAdapter.selectedItem?.dateStr)
            }
        }
        // Choosing the program already playing does nothing, so playback is not restarted.
        mProgramListAdapter.adapter.setOnSelectedChangeListener { last, current ->
            if (current.programId == mPlayingTVProgram?.programId && current.programId != null) {
                return@setOnSelectedChangeListener
            }
            //直播点击
            if (current.uiStatusCode == TVProgram.STATUS_PLAYING) {
                mPlayingTVProgram = current
                mTVAdapter.selectedItem?.m3u8Url?.let { updateAndPlay(it) }
                return@setOnSelectedChangeListener
            }

            //回看、未来点击
            val replayUrl = current.replayUrl
            if (!replayUrl.isNullOrEmpty()) {
                mPlayingTVProgram = current
                updateAndPlay(replayUrl)
            } else {
                Toast.makeText(this@TVDetailActivity, "回看失败", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<RecyclerView>(R.id.rv_program_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_program_list).adapter = mProgramListAdapter
    }

    private fun updateAndPlay(url: String) {
        // TextUtils.equals treats two nulls as equal, and an unchanged URL skips setPlayUrl and
        // startPlayLogic so the current stream keeps playing.
        if (!TextUtils.equals(url, findViewById<FullScreenPlayer>(R.id.detail_player).getPlayUrl())) {
            findViewById<FullScreenPlayer>(R.id.detail_player).setPlayUrl(url, null)
            findViewById<FullScreenPlayer>(R.id.detail_player).startPlayLogic()
        }
    }

    /**
     * The refresh loop runs only between onResume and onPause.
     */
    override fun onPause() {
        stopCheck()
        super.onPause()
    }

    override fun onDestroy() {
        // Nullable lookup with a safe call skips release when the player view cannot be found.
        findViewById<FullScreenPlayer?>(R.id.detail_player)?.release()
        stopCheck()
        super.onDestroy()
    }

    /**
     * 0xFF171717 is above Int.MAX_VALUE, so Kotlin reads it as a Long; toInt keeps the ARGB bits
     * for an opaque dark grey.
     */
    override fun getStatusColor(): Int = 0xFF171717.toInt()


}
