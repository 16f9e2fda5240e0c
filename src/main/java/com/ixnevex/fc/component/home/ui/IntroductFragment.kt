/*
 * Shows a live stream's introduction as one RecyclerView list: the streamer header (LiverInfo)
 * always sits at position 0, an optional section title at position 1, and recommended LiveResp
 * entries after it. The host hands over the header data through setIntroduct before the view is
 * created. onViewCreated then wires the binder listeners, registers the observers and seeds the
 * list. View-model results come back through LiveData observers, which patch the fields of
 * liverInfo or of list items in place and refresh the adapter. Header counters stay in sync with
 * the host activity through updateLikeNum, updateFollow and the onSuccess observer.
 */
package com.ixnevex.fc.component.home.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.ixnevex.fc.component.core.app.BaseFragment
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.LiveHeadBinder
import com.ixnevex.fc.component.home.adapter.LiveListBinder
import com.ixnevex.fc.component.home.adapter.LiveListTitleBinder
import com.ixnevex.fc.component.home.pojo.LiveResp
import com.ixnevex.fc.component.home.pojo.LiverInfo
import com.ixnevex.fc.component.home.pojo.LiverListTitle
import com.ixnevex.fc.component.home.ui.play.PlayVerticalActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.recyclerview.widget.RecyclerView

class IntroductFragment : BaseFragment() {

    private val mViewModel by lazy {
        ViewModelProvider(this).get(IntroductViewMolde::class.java)
    }

    private val mAdapter by lazy {
        MultiTypeAdapter(arrayListOf<Any>())
    }

    /**
     * Header data set by the host; when it is still null at onViewCreated, no header row is added
     * and no recommendations or star state are requested.
     */
    private var liverInfo: LiverInfo? = null
    /**
     * Busy flag for collect and uncollect: 1 while a request is in flight, so repeated taps are
     * ignored until the flow emits or fails.
     */
    private var startState = 0
    /**
     * Adapter position whose like request is pending; -1 means none, and listAddSucc resets it
     * after each result.
     */
    private var likePosition = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.home_fragment_play_vertical_introduct, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The live id comes only from newInstance's arguments; with no arguments the view model
        // receives null.
        mViewModel.mLiveId = arguments?.getLong("live_id")
        requireView().findViewById<RecyclerView>(R.id.recycler_re).layoutManager = LinearLayoutManager(view.context)

        val headBinder = LiveHeadBinder()
        val itemBinder = LiveListBinder()

        headBinder.setOnLiveHeadListener(object : LiveHeadBinder.OnLiveHeadListener {
            override fun onAddLikeListener() {
                // The like request only runs after checkLogin lets it through; the count update
                // arrives later through onSuccess.
                LibUserManager.checkLogin(this@IntroductFragment) {
                    mViewModel.addLike(false)
                }
            }

            override fun onCollectListener(state: Int) {
                if (startState != 0) return
                if (state == 1) {
                    LibUserManager.checkLogin(this@IntroductFragment) {
                        startState = 1
                        mViewModel.addStar().onEach {
                            startState = 0
                            liverInfo?.isCollect = true
                            liverInfo?.starNum = (liverInfo?.starNum ?: 0) + 1
                            // The empty payload makes the header rebind as a partial change, not a
                            // full rebind of position 0.
                            mAdapter.notifyItemChanged(0, "")
                            Toast.makeText(requireContext(), "收藏成功", Toast.LENGTH_SHORT).show()
                        }.catch {
                            startState = 0
                            Toast.makeText(requireContext(), NetDataUtil.getMessage(it), Toast.LENGTH_LONG).show()
                        }.launchIn(lifecycleScope)
                    }
                } else {
                    startState = 1
                    mViewModel.deleteStar().onEach {
                        startState = 0
                        liverInfo?.isCollect = false
                        liverInfo?.starNum = (liverInfo?.starNum ?: 0) - 1
                        mAdapter.notifyItemChanged(0, "")
                        Toast.makeText(requireContext(), "取消收藏成功", Toast.LENGTH_SHORT).show()
                    }.catch {
                        startState = 0
                        Toast.makeText(requireContext(), NetDataUtil.getMessage(it), Toast.LENGTH_LONG).show()
                    }.launchIn(lifecycleScope)
                }
            }

            override fun onAttentListener() {
                LibUserManager.checkLogin(this@IntroductFragment) {
                    mViewModel.followMatrix()
                }
            }

            override fun onShareListener() {
            }
        })

        itemBinder.setOnItemListener(object : LiveListBinder.OnItemListener {
            override fun onItemAddLikeListener(position: Int) {
                // The position is checked against the current item so that only recommendation
                // rows can start a list like.
                val item = mAdapter.items[position]
                if (item is LiveResp) {
                    likePosition = position
                    mViewModel.addLike(true)
                }
            }

            override fun onItemCliclListener(liveId: Long) {
                // Only positive ids open a new player; the current host activity is finished after
                // the launch, so players do not stack.
                if (liveId > 0) {
                    try {
                        PlayVerticalActivity.live(requireContext(), liveId)
                        (activity)?.finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })


        mAdapter.register(LiverInfo::class.java, headBinder)
        mAdapter.register(LiveResp::class.java, itemBinder)
        mAdapter.register(LiverListTitle::class.java, LiveListTitleBinder())
        requireView().findViewById<RecyclerView>(R.id.recycler_re).adapter = mAdapter

        // Observers are registered before the list is seeded, so their callbacks always find the
        // header at index 0.
        observeAll()

        // Copied from the header data, so it is null when setIntroduct was not called first.
        mViewModel.mMatrixId = liverInfo?.matrixId


        (mAdapter.items as ArrayList).let {
            liverInfo?.let { it1 ->
                it.add(0, it1)
                mAdapter.notifyDataSetChanged()
            }
        }
        // Recommendations and star state are fetched only when the header data carries liveIds.
        liverInfo?.liveIds?.let {
            mViewModel.getRecomments(it)
            mViewModel.getStarMsg()
        }
    }

    private fun observeAll() {
        mViewModel.launchRecomments.observe(viewLifecycleOwner) {
            if (!it.data.isNullOrEmpty()) {
                (mAdapter.items as ArrayList).run {
                    // The title goes in only when position 1 is not already one. For example, with
                    // [header] (size 1) the title is added; a later emission over [header, title,
                    // a] skips it and just appends.
                    if (this.size < 2 || this[1] !is LiverListTitle) {
                        this.add(LiverListTitle("推荐"))
                    }
                    it.data?.let { data -> this.addAll(data) }
                    mAdapter.notifyDataSetChanged()
                }

            }
        }
        mViewModel.onError.observe(viewLifecycleOwner) {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
        }

        mViewModel.onSuccess.observe(viewLifecycleOwner) {
            liverInfo?.run {
                // A null favourCount counts as 0, so the first success shows 1. The new value is
                // also pushed to the host PlayVerticalActivity, if that is the host.
                var count = favourCount ?: 0
                liverInfo?.favourCount = ++count
                mAdapter.notifyItemChanged(0,  "")

                (activity as? PlayVerticalActivity)?.updateLikeNums(count)
            }
        }
        mViewModel.listAddSucc.observe(viewLifecycleOwner) {
            with((mAdapter.items as ArrayList)) {
                // The loop starts at 1 to skip the header. Only the entry at likePosition that is
                // a LiveResp gets its favour_count incremented and isLiked set.
                for(i in 1 until this.size) {
                    this[i].run {
                        if (this is LiveResp && i == likePosition) {
                            var count = favour_count ?: 0
                            favour_count = ++count
                            isLiked = true
                            mAdapter.notifyDataSetChanged()
                        }

                    }
                }
                likePosition = -1
            }
        }

        mViewModel.followed.observe(viewLifecycleOwner) {
            liverInfo?.followed = 1
            mAdapter.notifyItemChanged(0,  "")
        }
        mViewModel.mMsg.observe(viewLifecycleOwner) { msg ->
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }
        mViewModel.startMsg.observe(viewLifecycleOwner) { msg ->
            liverInfo?.isCollect = msg.isStart
            liverInfo?.starNum = msg.startNum
            mAdapter.notifyItemChanged(0,  "")
        }
    }


    /**
     * Must be called before onViewCreated for the header and the follow-up requests to appear; it
     * does not refresh the list itself.
     */
    fun setIntroduct(data: LiverInfo) {
        this.liverInfo = data
    }

    /**
     * Lets the host overwrite the header's like count, for example after a like made on the player
     * screen.
     */
    fun updateLikeNum(likeNums: Int) {
        liverInfo?.favourCount = likeNums
        mAdapter.notifyItemChanged(0, "")
    }

    fun updateFollow() {
        liverInfo?.followed = 1
        mAdapter.notifyItemChanged(0, "")
    }


    companion object {
        @JvmStatic
        fun newInstance(liveId: Long) =
            IntroductFragment().apply {
                arguments = Bundle().apply {
                    putLong("live_id", liveId)
                }
            }
    }
}
