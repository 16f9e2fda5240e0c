/*
 * Shows a video's comments in a bottom sheet whose list holds top-level comments, their replies
 * and per-comment expand buttons. It reads and writes through CommentViewModel, whose LiveData
 * observers splice new rows into the adapter's backing ArrayList and then issue the matching
 * RecyclerView notify call. LibKeyboard handles text and speech input. scrollAndOpen stores the
 * comment being replied to, mSendComment consumes it, and cleanReplyComment clears it. When the
 * dialog closes, the updated comment count goes back through commentNumBlock.
 */
package com.ixnevex.fc.component.home.ui.comment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.dialog.FixBottomSheetDialogFragment
import com.ixnevex.fc.component.core.view.keyboard.LibKeyboard
import com.ixnevex.fc.component.core.view.smoothScrollToPositionEx
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.Comment
import com.ixnevex.fc.component.home.pojo.CommentButton
import me.bravanex.android.rvhelper.adapter.ext.DelegateAdapter
import me.bravanex.android.rvhelper.adapter.ext.OnLoadMoreListener

/**
 * commentNum starts as the caller's count and is increased locally after each successful send, so
 * the title and the dismiss callback always reflect posts made in this dialog.
 */
class CommentDialog(
    private val videoId: Long = 0L,
    private var commentNum: Int = 0,
    private val commentNumBlock: ((Int) -> Unit)? = null
) :
    FixBottomSheetDialogFragment() {
    /**
     * Holds the instance returned by bind; every later keyboard call goes through this reference.
     */
    private var mLibKeyboard: LibKeyboard? = null

    /**
     * Posts on the main looper so delayed scroll and keyboard actions touch views on the UI
     * thread; onDestroyView clears it.
     */
    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * The items list is a mutable ArrayList, which the observers below rely on when they cast
     * items to ArrayList<Any> and edit it in place.
     */
    private val mAdapter by lazy {
        DelegateAdapter(MultiTypeAdapter(ArrayList<Any>()), true)
    }

    private val mViewModel by lazy {
        ViewModelProvider(this)[CommentViewModel::class.java]
    }

    /**
     * Set only by scrollAndOpen and cleared only after a send succeeds; while null, a new comment
     * is top-level.
     */
    private var mReplyComment: Comment? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.home_dialog_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog restored by the system has lost its video and callback, so it closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }

        // Removes the background dim behind the sheet.
        dialog?.window?.setDimAmount(0F)

        initAdapter(view.context)

        val libKeyboard = LibKeyboard(this)
        mLibKeyboard = libKeyboard.bind(requireView().findViewById<FrameLayout>(R.id.dialog_root))


        requireView().findViewById<TextView>(R.id.tv_title).text = String.format("%d条评论", commentNum)

        //评论
        requireView().findViewById<TextView>(R.id.tv_comment).setOnClickListener {
            if (LibUserManager.isLogin(requireContext())) {
                mLibKeyboard?.showKeyboard()
            } else {
                LibUserManager.toLogin(requireContext())
            }
        }
        //语音
        requireView().findViewById<ImageView>(R.id.imv_input_speech).setOnClickListener {
            if (LibUserManager.isLogin(requireContext())) {
                mLibKeyboard?.showSpeech()
            } else {
                LibUserManager.toLogin(requireContext())
            }
        }
        //关闭
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        mLibKeyboard?.setCommitCallback {
            // trimStart rejects input made only of leading whitespace before sendComment sees it.
            if (it?.trimStart()?.toString()?.isNotEmpty() == true) {
                sendComment(it)
            } else {
                Toast.makeText(requireContext(), "输入为空", Toast.LENGTH_LONG).show()
            }
        }

        // The first tap outside closes only the keyboard; a tap while no keyboard is shown closes
        // the dialog.
        dialog?.findViewById<View>(com.google.android.material.R.id.touch_outside)
            ?.setOnClickListener {
                if (mLibKeyboard?.isShow() == true) {
                    mLibKeyboard?.dismiss()
                } else {
                    dismiss()
                }
            }

        // Back is consumed only to hide an open keyboard; returning false leaves other keys and
        // the normal back handling to the dialog.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && mLibKeyboard?.isShow() == true) {
                mLibKeyboard?.dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        dialog?.window?.attributes?.apply {
            windowAnimations = R.style.home_CommentDialogAnimation
        }

        //评论列表
        mViewModel.mCommentPage.observe(viewLifecycleOwner) {
            // Each comment adds one row, plus one CommentButton row when childTotal > 0. Example:
            // 10 rows exist and a page has two comments, one with childTotal 4: three rows are
            // appended, startIndex is 10 and itemCount is 3.
            val list = it.list ?: return@observe
            val adapterList = mAdapter.adapter.items as ArrayList<Any>
            val startIndex = adapterList.size

            var itemCount = 0
            list.forEach { comment ->
                itemCount++
                adapterList.add(comment)

                val totalReply = comment.childTotal ?: 0
                if (totalReply > 0) {
                    itemCount++
                    val buttonComment = CommentButton(comment.id ?: 0, totalReply)
                    adapterList.add(buttonComment)
                }
            }
            if (itemCount > 0) {
                // The first page replaces the loading or empty state, so the whole list is
                // refreshed instead of a range.
                if (mViewModel.isFirstData()) {
                    mAdapter.notifyDataSetChanged()
                } else {
                    mAdapter.notifyItemRangeInserted(startIndex, itemCount)
                }
            }
        }
        //二级评论列表
        //加载二级评论
        mViewModel.mSubCommentPage.observe(viewLifecycleOwner) {
            val adapterList = mAdapter.adapter.items as ArrayList<Any>

            // The status value is the CommentButton that was tapped, so its row position marks
            // where fetched replies go.
            val loadMoreButton = mViewModel.mSubLoadMoreStatus.value ?: return@observe
            val buttonIndex = adapterList.indexOf(loadMoreButton)
            if (buttonIndex < 1) {
                return@observe
            }
            val list = it.list ?: return@observe
            var count = 0
            for (item in list) {
                item.isSub = true
                // Inserting at buttonIndex + count keeps the replies in order above the button.
                // Example: a button at 5 with three replies puts them at 5–7 and moves the button
                // to 8.
                adapterList.add(buttonIndex + count, item)
                count++
            }
            mAdapter.notifyItemRangeInserted(buttonIndex, list.size)
        }
        //评论列表状态
        mViewModel.mOnePageStatus.observe(viewLifecycleOwner) {
            when (it) {
                CommentViewModel.STATUS_ONE_PAGE_EMPTY -> {
                    // Marking loading as complete on an empty first page stops the footer from
                    // asking for more.
                    mAdapter.empty()
                    mAdapter.moreComplete()
                }

                CommentViewModel.STATUS_ONE_PAGE_FAIL -> {
                    mAdapter.error()
                }
            }
        }
        //评论列表加载更多状态
        mViewModel.mLoadMoreStatus.observe(viewLifecycleOwner) {
            when (it) {
                CommentViewModel.STATUS_NO_MORE_DATA -> {
                    mAdapter.moreComplete()
                }

                CommentViewModel.STATUS_FAIL_MORE -> {
                    mAdapter.moreFail()
                }
            }
        }
        //二级评论加载更多状态
        mViewModel.mSubLoadMoreStatus.observe(viewLifecycleOwner) {
            // The emitted value is a CommentButton already in the list; a payload notify rebinds
            // only that row to show its new status.
            val list = mAdapter.adapter.items
            val index = list.indexOf(it)
            if (index >= 0) {
                mAdapter.notifyItemChanged(index, "")
            }
        }
        //提示信息
        mViewModel.mMsg.observe(viewLifecycleOwner) {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
        //发送评论
        mViewModel.mSendComment.observe(viewLifecycleOwner) { comment ->
            commentNum++
            requireView().findViewById<TextView>(R.id.tv_title).text =
                String.format("%d条评论", commentNum)
            mLibKeyboard?.dismiss()
            var scrollIndex = -1
            val items = mAdapter.adapter.items as ArrayList<Any>
            if (mReplyComment == null) {
                // A top-level comment goes to the head of the list.
                items.add(0, comment)
                mAdapter.notifyItemInserted(0)
                scrollIndex = 0
            } else {
                var beforeIndex = items.indexOf(mReplyComment!!)
                comment.isSub = true
                if (!mReplyComment!!.isSub) {
                    // Replying to a top-level comment puts the reply directly beneath it.
                    beforeIndex++
                    items.add(beforeIndex, comment)
                    mAdapter.notifyItemInserted(beforeIndex)
                    scrollIndex = beforeIndex
                } else {
                    // Replying to a reply walks upward past reply rows and buttons to the nearest
                    // top-level comment and inserts just below it. Example: parent at 3 and the
                    // target reply at 5: the walk checks 5 and 4, stops at 3 and inserts at 4.
                    while (beforeIndex > -1) {
                        val beItem = items[beforeIndex]
                        if (beItem !is Comment || beItem.isSub) {
                            beforeIndex--
                        } else {
                            items.add(beforeIndex + 1, comment)
                            mAdapter.notifyItemInserted(beforeIndex + 1)
                            scrollIndex = beforeIndex + 1
                            break
                        }
                    }
                }
                // Hands the new reply to the view model's reply cache, which is separate from the
                // adapter list.
                mViewModel.cacheSubComment(comment)
            }
            if (scrollIndex >= 0) {
                // The 250 ms delay gives the insertion time to lay out before scrolling.
                mHandler.postDelayed({
                    requireView().findViewById<RecyclerView>(R.id.recycler_view)
                        .smoothScrollToPositionEx(scrollIndex)
                }, 250)
            }
            cleanReplyComment()
        }
        //赞或点踩
        mViewModel.mLikeComment.observe(viewLifecycleOwner) {
            val items = mAdapter.adapter.items
            val changeIndex = items.indexOf(it)
            // The emitted comment is matched by indexOf, and only a row that is still present is
            // refreshed.
            if (changeIndex >= 0 && changeIndex < items.size) {
                mAdapter.notifyItemChanged(changeIndex, "")
            }
        }

        // The video id must be set before the first commentList call, which loads the first page.
        mViewModel.mVideoId = videoId
        mViewModel.commentList()
    }

    private fun sendComment(content: String?) {
        if (!content.isNullOrEmpty()) {
            // A null parent id sends a top-level comment; otherwise the text is a reply to
            // mReplyComment.
            mViewModel.addComment(content, mReplyComment?.id)
        } else {
            Toast.makeText(context, "请输入评论", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Used by both delegates' reply taps. It scrolls the tapped row into view and opens the
     * keyboard 250 ms later. The reply target and hint are set at once, so the next send is a
     * reply to item.
     */
    internal fun scrollAndOpen(position: Int, item: Comment) {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.smoothScrollToPositionEx(position)
        mHandler.postDelayed({
            mLibKeyboard?.showKeyboard()
        }, 250)
        mReplyComment = item

        mLibKeyboard?.setHint("回复" + item.nickName)
    }

    /**
     * Window height in pixels: the window bounds' bottom on Android R and later, the default
     * display height on older versions, and 0 when there is no activity.
     */
    private val wHeight: Int
        get() {
            var result = 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity?.windowManager?.currentWindowMetrics
                if (windowMetrics != null) {
                    result = windowMetrics.bounds.bottom
                }
            } else {
                val display = activity?.windowManager?.defaultDisplay
                if (display != null) {
                    val point = Point()
                    display.getSize(point)
                    result = point.y
                }
            }
            return result
        }

    private fun initAdapter(context: Context) {
        //列表高度为窗口高度的2/3
        val height = wHeight
        // With a known height the list is fixed at two thirds of it, for example 2400 gives 1600.
        // A height of 0 leaves the layout's own size.
        if (height > 0) {
            val params =
                requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = height * 2 / 3
            requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutParams = params
        }

        mAdapter.setFootViewLayout(R.layout.home_default_foot_view)
        mAdapter.setLoadingLayout(R.layout.core_layout_dy_loading)
        mAdapter.setEmptyLayout(R.layout.home_comment_empty)
        mAdapter.setErrorLayout(R.layout.core_layout_default_error)
        // The error layout belongs to the first page and the fail-retry footer belongs to
        // load-more. Each resets its own indicator and then calls commentList again.
        mAdapter.setOnErrorClickListener {
            mAdapter.loading()
            mViewModel.commentList()
        }
        mAdapter.setOnFailRetryListener {
            mAdapter.moreLoading()
            mViewModel.commentList()
        }
        //评论支持二级评论
        val commentDelegate = CommentDelegate({ position, item ->
            LibUserManager.checkLogin(this) {
                scrollAndOpen(position, item)
            }
        }, { _, item ->
            LibUserManager.checkLogin(this) {
                mViewModel.likeOrDisLike(item)
            }
        })
        val subDelegate = SubCommentDelegate({ position, item ->
            LibUserManager.checkLogin(this) {
                scrollAndOpen(position, item)
            }
        }, { _, item ->
            LibUserManager.checkLogin(this) {
                mViewModel.likeOrDisLike(item)
            }
        })

        mAdapter.adapter.register(
            CommentButtonDelegate { b, position ->
                if (b.needRequest()) {
                    b.status = 1
                    mAdapter.notifyItemChanged(position, "")
                    mViewModel.subCommentList(b)
                } else {
                    b.reset()
                    mAdapter.notifyItemChanged(position, "")
                    val items = mAdapter.adapter.items as ArrayList<Any>
                    // Collapsing removes the button's cached replies. The removed range assumes
                    // they sit directly above the button. Example: a button at 8 with three cached
                    // rows notifies removal of 5–7.
                    items.removeAll(b.cacheList)
                    val cacheSize = b.cacheList.size
                    mAdapter.notifyItemRangeRemoved(position - cacheSize, cacheSize)
                }
            }
        )
        // Comment rows use one of two delegates, chosen by isSub, so replies and top-level
        // comments get different layouts.
        mAdapter.adapter.register(Comment::class).to(
            commentDelegate, subDelegate
        ).withKotlinClassLinker { _, item ->
            if (item.isSub) {
                SubCommentDelegate::class
            } else {
                CommentDelegate::class
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addOnScrollListener(object : OnLoadMoreListener(1) {
                override fun onLoadMore() {
                    // Scrolling near the end asks for the next page through the same call that
                    // loads the first page.
                    mViewModel.commentList()
                }
            })

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // Shows the loading state until the first page or a status arrives.
        mAdapter.loading()

    }

    /**
     * 清理被回复的评论
     */
    private fun cleanReplyComment() {
        mReplyComment = null
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the keyboard helper.
        mLibKeyboard?.onPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback fires only for a positive count, so a zero count never reaches the caller.
        if (commentNum > 0) {
            commentNumBlock?.invoke(commentNum)
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        mLibKeyboard?.unbind()
        // Dropping pending callbacks stops delayed scroll or keyboard actions from calling
        // requireView after the view is gone, which would throw.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
