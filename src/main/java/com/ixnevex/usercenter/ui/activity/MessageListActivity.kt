/*
 * Shows one paged list of messages, picked by the "type" extra: 1 for comments, 2 for likes, 3 for
 * fans. onCreate reads the extras, wires the views, then starts a refresh. The refresh listener
 * resets the view model and calls loadList, and scrolling to the bottom calls loadList again.
 * loadList collects the view model's flow, updates the refresh and footer state and the status
 * text, and replaces or appends adapter items. Tapping a row calls readMsg, which marks it read
 * and reports one read message to MessageCenterActivity.sMsgCount; the follow button on fan rows
 * also toggles the follow through the view model.
 */
package com.ixnevex.usercenter.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.pojo.MsgItemData
import com.ixnevex.usercenter.pojo.PageStatus
import com.ixnevex.usercenter.vb.MsgFansViewDelegate
import com.ixnevex.usercenter.vb.MsgLikeViewDelegate
import com.ixnevex.usercenter.vb.MsgListViewDelegate
import com.ixnevex.usercenter.vm.MessageListViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.rvhelper.decoration.SimpleDivider

/**
 * 消息的列表
 */
class MessageListActivity : BaseActivity() {

    /**
     * Status of the most recent page emitted by loadList; the retry click only acts while it is
     * FAIL.
     */
    private var mPageStatus: PageStatus? = null
    private val mAdapter by lazy { MultiTypeAdapter(ArrayList()) }
    private val mViewModel: MessageListViewModel by lazy {
        ViewModelProvider(this)[MessageListViewModel::class.java]
    }
    /**
     * Picks the row delegate, which list the view model requests, and which counter readMsg
     * reports.
     */
    private var mType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_message_list)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.toolbar_layout))
        findViewById<TextView>(R.id.tv_title).text = intent?.getStringExtra("title")
        // A missing extra falls back to 1, the comment list.
        mType = intent?.getIntExtra("type", 1) ?: 1
        // setAdapter registers the refresh listener that the autoRefresh call below triggers, so
        // both setup calls must come first.
        setListener()
        setAdapter(mType)
        // 刷新列表
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_layout_status).setOnClickListener {
            // 失败重试 只是第一次加载不成功了 列表被隐藏的
            if (mPageStatus == PageStatus.FAIL) {
                findViewById<TextView>(R.id.tv_layout_status).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            }
        }
    }

    private fun setAdapter(type: Int) {
        // Both callbacks mark the message read. The follow callback then finds the updated item in
        // the adapter by equality and redraws only that row, passing a payload.
        val fansDelegate = MsgFansViewDelegate(onItemClickListener = {
            readMsg(it)
        }, onFollowClickListener = {
            readMsg(it)
            mViewModel.followAndCancel(it).onEach { data ->
                val indexOf = mAdapter.items.indexOf(data)
                // If the item is no longer in the list, nothing is redrawn.
                if (indexOf != -1) {
                    mAdapter.notifyItemChanged(indexOf, "")
                }
            }.catch {
                // A null error message shows an empty toast text.
                Toast.makeText(
                    this@MessageListActivity,
                    NetDataUtil.getMessage(it) ?: "",
                    Toast.LENGTH_SHORT
                ).show()
            }.launchIn(lifecycleScope)
        })
        val listDelegate = MsgListViewDelegate {
            readMsg(it)
            // A null or non-positive cid means no video to open. The actionId is passed on to the
            // detail screen.
            val cid = it.cid ?: 0L
            if (cid > 0L) {
                ServiceUtil.getModuleHomeService()?.toVideoDetail(this, cid, it.actionId)
            }
        }
        val likeDelegate = MsgLikeViewDelegate {
            readMsg(it)
            val cid = it.cid ?: 0L
            // 跳转到评论吧，点赞了作品就跳转作品
            var commentID: Long? = null
            // Only type 2 passes actionId as the comment id. For example, type 2 with actionId 55
            // opens the video at comment 55, and any other type opens the video with a null
            // comment id.
            if (it.type == 2) {
                commentID = it.actionId
            }
            if (cid > 0L) {
                ServiceUtil.getModuleHomeService()?.toVideoDetail(this, cid, commentID)
            }
        }
        // All three delegates are bound to the same item class. The linker ignores the position
        // and the item and chooses only by the activity type, so every row in one screen uses the
        // same delegate. For example, type 3 uses the fans delegate, and types 1 or 4 use the list
        // delegate.
        mAdapter.register(MsgItemData::class).to(
            fansDelegate,
            listDelegate,
            likeDelegate
        ).withKotlinClassLinker { _, _ ->
            when (type) {
                2 -> MsgLikeViewDelegate::class
                3 -> MsgFansViewDelegate::class
                else -> MsgListViewDelegate::class
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(this)
        // Dividers are inset 15dp on each side and are 0.5dp high, converted to pixels for this
        // screen.
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(Space().apply {
            marginStart = SizeUtils.dp2px(this@MessageListActivity, 15f)
            marginEnd = SizeUtils.dp2px(this@MessageListActivity, 15f)
            dividerHeight = SizeUtils.dp2px(this@MessageListActivity, 0.5f)
        })
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshHeader(
            DyRefreshHeader(
                this
            )
        )
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshFooter(
            ClassicsFooter(
                this
            )
        )
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setFooterHeight(80f)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableAutoLoadMore(true) // 到底自行加载更多
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableScrollContentWhenLoaded(true) // 加载完成继续往上滚动
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setDisableContentWhenRefresh(true) // 刷新的时候不可以操作项目
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setDisableContentWhenLoading(false) // 加载的时候可以操作项目
        // A refresh resets the view model's paging before loading. Load-more skips the reset, so
        // the view model continues from its current page.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mViewModel.refresh()
            loadList()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            loadList()
        }
    }

    /**
     * 阅读一条信息
     */
    private fun readMsg(msgItemData: MsgItemData) {
        // For each emission of the read request, one unit is sent to the counter that matches
        // mType. Types other than 1 to 3 report nothing. emit suspends, which the onEach block
        // allows.
        mViewModel.updateMsgStatus(msgItemData.id).onEach {
            when (mType) {
                1 -> {
                    MessageCenterActivity.sMsgCount.emit(
                        MessageCenterActivity.ReadMsgNum(
                            commentCount = 1
                        )
                    )
                }
                2 -> {
                    MessageCenterActivity.sMsgCount.emit(
                        MessageCenterActivity.ReadMsgNum(
                            likeCount = 1
                        )
                    )
                }
                3 -> {
                    MessageCenterActivity.sMsgCount.emit(
                        MessageCenterActivity.ReadMsgNum(
                            followCount = 1
                        )
                    )
                }
            }
        }
            .catch {
                // Failures are only printed, and the counter is not updated.
                it.printStackTrace()
            }
            .launchIn(lifecycleScope)
    }

    /**
     * 请求列表
     */
    private fun loadList() {
        // The page number and status come from the view model. pageNo 1 marks a refresh, and any
        // other value marks a load-more.
        mViewModel
            .messageList(mType)
            .onEach {
                mPageStatus = it.status
                when (it.status) {
                    PageStatus.FAIL -> {
                        // A failed first page hides the list and shows the retry text. A failed
                        // later page only ends the footer as failed and keeps the loaded rows.
                        if (it.pageNo == 1) {
                            findViewById<TextView>(R.id.tv_layout_status)
                                .text = "加载失败点击重试"
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.tv_layout_status).visibility = View.VISIBLE
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(
                                false
                            )
                        }
                    }
                    PageStatus.SUCCEED -> {
                        if (it.pageNo == 1) {
                            findViewById<TextView>(R.id.tv_layout_status).visibility = View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility =
                                View.VISIBLE
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        }
                    }
                    // An empty first page ends both the header and footer states and replaces the
                    // list with the empty text.
                    PageStatus.ONE_PAGE_EMPTY -> {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                        findViewById<TextView>(R.id.tv_layout_status).visibility = View.VISIBLE
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_layout_status).text = "暂无数据"
                    }
                    PageStatus.SUCCEED_NO_MORE_DATA -> {
                        if (it.pageNo == 1) {
                            // Only a first-page result has a header refresh to finish. In either
                            // case, the footer is set to no more data.
                            findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        }
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                    }
                    else -> Unit
                }
                // The cast holds because the adapter was built with an ArrayList, and items are
                // changed in place here.
                val list = (mAdapter.items as ArrayList<Any>)
                val data = it.list
                // A null or empty page leaves the adapter unchanged, so earlier rows stay in
                // place.
                if (!data.isNullOrEmpty()) {
                    if (it.pageNo == 1) {
                        list.clear()
                        list.addAll(data)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        // The count before adding is where the new rows start. For example, 20
                        // rows plus 10 new ones gives notifyItemRangeInserted(20, 10).
                        val size = mAdapter.itemCount
                        list.addAll(data)
                        mAdapter.notifyItemRangeInserted(size, data.size)
                    }
                }
            }
            .catch { it.printStackTrace() }
            .launchIn(lifecycleScope)
    }

    /**
     * Draws dividers in translucent white.
     */
    private class Space : SimpleDivider(
        Color.parseColor("#19FFFFFF")
    ) {
        override fun onDrawDivider(
            canvas: Canvas,
            adapter: RecyclerView.Adapter<*>,
            position: Int,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
        ) {
            // No divider is drawn for the first item.
            if (position != 0) {
                super.onDrawDivider(canvas, adapter, position, left, top, right, bottom)
            }
        }
    }

    companion object {

        /**
         * Puts in the two extras that onCreate reads. The public starters below fix the type and
         * title pairs.
         */
        private fun start(context: Context, type: Int, title: String) {
            context.startActivity(Intent(context, MessageListActivity::class.java).apply {
                putExtra("title", title)
                putExtra("type", type)
            })
        }

        @JvmStatic
        fun startFans(context: Context) {
            // Type 3 opens the fans list, which uses the fans delegate and the follow counter.
            start(context, 3, "粉丝")
        }

        @JvmStatic
        fun startComment(context: Context) {
            // Type 1 opens the comment list, which uses the list delegate.
            start(context, 1, "评论")
        }

        @JvmStatic
        fun startLove(context: Context) {
            // Type 2 opens the like list, whose rows can jump to a specific comment.
            start(context, 2, "点赞")
        }

    }
}
