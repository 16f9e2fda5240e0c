/*
 * Shows a live stream's comments in a vertical list by loading one page through the view model and
 * then appending comments pushed over a WebSocket. onViewCreated reads the live id, sets up the
 * RecyclerView, connects the socket and collects the view model's flow into commentList, which the
 * adapter also reads. Socket messages pass through handleWsMessage: a "bind" message's client id
 * is stored and answered with bind data for the current user and live id, and a "unit_broadcast"
 * whose decoded data has no type becomes a new comment. onLogin resends the bind with the stored
 * client id, and onDestroyView unregisters the user callback and closes the socket.
 */
package com.ixnevex.fc.component.home.ui.comment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseFragment
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserCallback
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.LiveCommentAdapter
import com.ixnevex.fc.component.home.pojo.CommentRes
import com.ixnevex.fc.component.home.pojo.LiveComment
import com.ixnevex.fc.component.home.ws.WsClient
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.net.URLDecoder

class CommentFragment : BaseFragment(), LibUserCallback {

    private val mViewModel by lazy {
        ViewModelProvider(this).get(CommFragmentViewModel::class.java)
    }

    private var liveId = 0L

    /**
     * Both the initial page and socket pushes append here, each on the UI thread, so the adapter's
     * positions match this list.
     */
    private val commentList = ArrayList<LiveComment>()
    private val commentAdapter by lazy { LiveCommentAdapter(commentList) }
    /**
     * Passed once to getLiveComment and never changed here, so only the first page of 50 is
     * requested.
     */
    private var page = 1
    private var limit = 50

    //集成WebSocket服务
    private val mWsClient by lazy { WsClient() }
    private val mGson by lazy { Gson() }
    /**
     * Null until the server sends "bind", and while null onLogin sends nothing.
     */
    private var lastClientId: String? = null

    companion object {
        /**
         *
         * @param liveId 直播Id
         */
        @JvmStatic
        fun newInstance(liveId: Long): CommentFragment {
            // The key must match the one read in onViewCreated; a fragment built without it reads
            // 0 and shows nothing.
            val args = Bundle()
            args.putLong("live_id", liveId)
            val fragment = CommentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_fragment_play_vertical_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LibUserManager.register(this)
        arguments?.let {
            liveId = it.getLong("live_id", 0)
        }

        // Zero means no live id, so no adapter is set, no socket is opened and nothing is loaded.
        if (liveId == 0L) return
        requireView().findViewById<RecyclerView>(R.id.recycler_comment).layoutManager =
            LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.recycler_comment).adapter = commentAdapter
        initWs()
        // Each emission's items are added after any already in the list; a null or empty list only
        // shows the empty text.
        mViewModel.getLiveComment(liveId, limit, page).onEach {
            val list = it.data
            if (!list.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                commentList.addAll(list)
                commentAdapter.notifyDataSetChanged()
                // Skips scrolling when the list is empty, which would otherwise ask for position
                // -1.
                if (commentList.size >= 1) scrollToBottom(commentList)
            } else {
                requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
            }
        }.catch {
            // Only errors thrown by the flow before this point reach here; NetDataUtil turns them
            // into the toast text.
            Toast.makeText(
                requireContext(),
                NetDataUtil.getMessage(it),
                Toast.LENGTH_LONG
            ).show()
        }.launchIn(lifecycleScope)
    }

    /**
     * 连接WebSocket服务器
     */
    private fun initWs() {
        mWsClient.connect(LibServerConfig.WS_URL)

        mWsClient.setOnMessageListener { message ->
            handleWsMessage(message)
        }

        mWsClient.setOnStatusChangeListener { status ->
            Log.e("info", "ws status $status")
        }
    }

    /**
     * 处理WebSocket消息
     */
    private fun handleWsMessage(message: String) {
        try {
            val json = mGson.fromJson(message, JsonObject::class.java)
            // A message without a type gives null, which matches no branch, so it is ignored.
            val messageType = if (json.has("type")) json["type"]?.asString else null

            when (messageType) {
                "bind" -> {
                    // For {"type":"bind","client_id":"abc"}, "abc" is kept for onLogin and bind
                    // data with it, the user id and liveId is sent back.
                    val clientId = json["client_id"]?.asString
                    lastClientId = clientId
                    val data = mWsClient.createBindData(getUserId(), clientId, liveId)
                    mWsClient.sendByBase64(mGson.toJson(data))
                }

                "bind_done" -> {
                    Log.e("info", "===绑定成功==")
                }

                "unit_broadcast" -> {
                    // 处理服务器广播的消息
                    val originData = json["data"]?.asString
                    // The data field is URL-encoded JSON; a missing field or bad encoding throws
                    // and ends in the catch below.
                    val decodeData = URLDecoder.decode(originData, "UTF-8")
                    val dataBean = mGson.fromJson(decodeData, JsonObject::class.java)
                    val type = dataBean["type"]?.asString
                    val action = dataBean["action"]?.asString
                    // Only payloads without a type are treated as comments.
                    if (type == null){
                        val commentInfo = mGson.fromJson(decodeData, LiveComment::class.java)
                        // The list and adapter are changed only on the UI thread. If the fragment
                        // has no activity or no view, the comment is dropped.
                        activity?.runOnUiThread {
                            val root = view ?: return@runOnUiThread
                            root.findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                            // Size before adding is the new index: with 3 comments the new one
                            // lands at 3 and only that row is inserted.
                            val position = commentList.size
                            commentList.add(commentInfo)
                            commentAdapter.notifyItemInserted(position)
                            scrollToBottom(commentList)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A failed message is printed and skipped; the socket stays open for the next one.
            e.printStackTrace()
        }
    }

    /**
     * 滚动到底部
     *
     * @param commentList
     */
    private fun scrollToBottom(commentList: ArrayList<*>) {
        (requireView().findViewById<RecyclerView>(R.id.recycler_comment).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            commentList.size - 1,
            0
        )
    }

    /**
     * 发送消息
     *
     * @param resp 评论数据
     */
    fun sendSocket(resp: CommentRes) {
        // 使用createSendModel方法生成发送消息
        val message = mWsClient.createSendModel(resp, getUserId(), liveId)
        // Called from outside with the comment just posted; createSendModel adds the user id and
        // liveId.
        mWsClient.sendByBase64(message)
    }

    /**
     * 获取用户ID
     *
     * @return user id
     */
    private fun getUserId(): String? {
        // Null when the fragment has no context or LibUserManager returns no user.
        return context?.let { LibUserManager.getUser(it) }?.memberId
    }

    override fun onDestroyView() {
        // Unregistering first stops onLogin from sending on a socket that is about to close.
        LibUserManager.unregister(this)
        mWsClient.close()
        super.onDestroyView()
    }

    override fun onLogin(user: LibUser?) {
        // Rebinds the same client id under the newly logged-in user's id.
        val clientId = lastClientId ?: return
        val data = mWsClient.createBindData(getUserId(), clientId, liveId)
        mWsClient.sendByBase64(mGson.toJson(data))
    }

    /**
     * Logout sends nothing, so the socket keeps its last binding.
     */
    override fun onLogout(user: LibUser?) {

    }

}
