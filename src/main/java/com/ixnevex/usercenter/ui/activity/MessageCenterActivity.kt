package com.ixnevex.usercenter.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.pojo.MsgCenterHead
import com.ixnevex.usercenter.pojo.MsgItemData
import com.ixnevex.usercenter.pojo.PageStatus
import com.ixnevex.usercenter.vb.MsgCenterViewDelegate
import com.ixnevex.usercenter.vb.MsgHeadViewDelegate
import com.ixnevex.usercenter.vm.MessageCenterViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.rvhelper.decoration.SimpleDivider
import kotlin.math.max

class MessageCenterActivity : BaseActivity() {

    private val mViewModel: MessageCenterViewModel by lazy {
        ViewModelProvider(this).get(MessageCenterViewModel::class.java)
    }
    private val mAdapter by lazy { MultiTypeAdapter(ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_message_center)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.toolbar_layout))
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.setText(R.string.user_msg_center)
        setListener()
        setAdapter()
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.autoRefresh()
    }

    private fun setListener() {
        val ivBack = findViewById<ImageView>(R.id.image_back)
        ivBack.setOnClickListener { onBackPressed() }
        //订阅已读消息事件
        sMsgCount
            .onEach { msgCount ->
                val head = (mAdapter.items.getOrNull(0) ?: return@onEach) as? MsgCenterHead?:return@onEach
                head.commentCount = max(0,head.commentCount - msgCount.commentCount)
                head.followCount =  max(0,head.followCount - msgCount.followCount)
                head.likeCount = max(0,head.likeCount -msgCount.likeCount)
                mAdapter.notifyItemChanged(0,"")
            }.catch {
                it.printStackTrace()
            }.launchIn(lifecycleScope)
    }

    private fun setAdapter() {
        mAdapter.register(MsgItemData::class, MsgCenterViewDelegate { readMsg(it) })
        mAdapter.register(MsgCenterHead::class, MsgHeadViewDelegate())
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            Space().apply {
                setMarginStart(SizeUtils.dp2px(this@MessageCenterActivity, 15f))
                setMarginEnd(SizeUtils.dp2px(this@MessageCenterActivity, 15f))
                setDividerHeight(SizeUtils.dp2px(this@MessageCenterActivity, 0.5f))
            }
        )
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshHeader(DyRefreshHeader(this))
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshFooter(ClassicsFooter(this))
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setFooterHeight(80f)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableAutoLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableScrollContentWhenLoaded(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setDisableContentWhenRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setDisableContentWhenLoading(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mViewModel.refresh()
            loadList()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            loadList()
        }
    }

    private fun readMsg(msgItemData: MsgItemData) {
        mViewModel.updateMsgStatus(msgItemData.id)
            .onEach {

            }.catch {
                it.printStackTrace()
            }.launchIn(lifecycleScope)
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MessageCenterActivity::class.java))
        }

        @JvmField
        val sMsgCount = MutableSharedFlow<ReadMsgNum>()
    }

    private fun loadList() {
        mViewModel.messageList()
            .onEach { result ->
                if (result.pageNo == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                }
                when (result.status) {
                    PageStatus.SUCCEED, PageStatus.FAIL -> {
                        if (result.pageNo != 1) {
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        }
                    }
                    PageStatus.SUCCEED_NO_MORE_DATA -> {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                    }
                    PageStatus.ONE_PAGE_EMPTY -> {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                    }
                }
                val orgList = mAdapter.items as ArrayList<Any>
                val newList = result.list
                if (result.pageNo == 1) {
                    orgList.clear()
                    orgList.add(
                        MsgCenterHead(
                            result.followCount ?: 0,
                            result.likeCount ?: 0,
                            result.commentCount ?: 0
                        )
                    )
                    if (!newList.isNullOrEmpty()) {
                        orgList.addAll(newList)
                    }
                    mAdapter.notifyDataSetChanged()
                } else {
                    if (!newList.isNullOrEmpty()) {
                        val start = mAdapter.itemCount
                        orgList.addAll(newList)
                        mAdapter.notifyItemRangeInserted(start, newList.size)
                    }
                }
            }.catch { it.printStackTrace() }
            .launchIn(lifecycleScope)
    }


    data class ReadMsgNum(
        val followCount: Int = 0,
        val likeCount: Int = 0,
        val commentCount: Int = 0,
    )

    private class Space : SimpleDivider(Color.parseColor("#19FFFFFF")) {

        override fun onDrawDivider(
            c: Canvas,
            adapter: RecyclerView.Adapter<*>,
            position: Int,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
        ) {
            if (position == 0 || position == 1) {
                return
            } else {
                super.onDrawDivider(c, adapter, position, left, top, right, bottom)
            }

        }
    }
}
