/*
 * Shows the intro tab of a video detail screen: play time, view count, an intro text passed to
 * EllipsizeUtils with a more button, a grid of related videos and a horizontal strip of episodes.
 * The fragment shares FilmsDetailViewModel with its activity, so both read the same videoWrap.
 * onActivityCreated wires both RecyclerViews and the click handlers; setIntro fills them from a
 * VideoDetailWrap and needs the view to exist, since requireView throws otherwise. Picking an
 * episode, from the strip or from the ThemeListFragment sheet, goes through changeSet, which moves
 * the playing flag, hands the url to FilmsDetailActivity and calls addVideoScan.
 */
package com.ixnevex.brtvlist.ui.play

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.adapter.ThemeItemAdapter
import com.ixnevex.brtvlist.adapter.VideoAboutAdapter
import com.ixnevex.brtvlist.pojo.ThemeItem.Info
import com.ixnevex.brtvlist.pojo.VideoDetailWrap
import com.ixnevex.brtvlist.utils.EllipsizeUtils
import com.ixnevex.brtvlist.utils.UITools
import com.ixnevex.brtvlist.view.AboutSpace
import com.ixnevex.brtvlist.view.ThemeSpace
import com.ixnevex.fc.component.core.app.BaseFragment
import com.ixnevex.fc.component.core.view.singleClick

class FilmsIntroFragment : BaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): FilmsIntroFragment {
            return FilmsIntroFragment()
        }
    }

    /**
     * Scoped to the activity, not the fragment, so it returns the same instance the host activity
     * and other fragments get.
     */
    private val mViewModel: FilmsDetailViewModel by lazy {
        ViewModelProvider(requireActivity()).get(FilmsDetailViewModel::class.java)

    }
    private val mAboutAdapter: VideoAboutAdapter by lazy { VideoAboutAdapter() }
    private val mThemeAdapter: ThemeItemAdapter by lazy { ThemeItemAdapter(R.layout.blist_item_theme_item) }
    /**
     * Episode currently flagged as playing, kept so its flag can be cleared when another episode
     * is chosen.
     */
    private var mLastSet: Info? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.blist_fragment_films_intro, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initAdapter(requireContext())
        setListener()
    }

    internal fun setIntro(wrap: VideoDetailWrap) {
        val detailsItem = wrap.details
        requireView().findViewById<TextView>(R.id.tv_time).text = detailsItem.time
        // Adds both counters, a null one counting as 0: 100 and null give 100 before
        // UITools.int2String formats it.
        val scan =
            (detailsItem.defaultScanNum?.toInt() ?: 0) + (detailsItem.scanNum?.toInt() ?: 0)
        requireView().findViewById<TextView>(R.id.tv_view).text =
            String.format("%s人次观看", UITools.int2String(scan))
        EllipsizeUtils.adjust(
            requireView().findViewById(R.id.tv_intro),
            requireView().findViewById(R.id.tv_more),
            detailsItem.videoIntro
        )
        val aboutList = detailsItem.aboutList
        // A null or empty list leaves whatever items the adapter already had.
        if (aboutList != null && aboutList.isNotEmpty()) {
            mAboutAdapter.resetData(aboutList)
            mAboutAdapter.notifyDataSetChanged()
        }
        val list = wrap.list
        if (list != null && list.isNotEmpty()) {

            requireView().findViewById<Group>(R.id.set_group).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.all_num).text =
                String.format("%d集全", list.size)

            // The first episode is flagged as playing on each load.
            mLastSet = list[0]
            mLastSet?.isPlaying = true

            mThemeAdapter.resetData(list)
            mThemeAdapter.notifyDataSetChanged()
        } else {
            // Hides the whole episode section, count label included, when there are no episodes.
            requireView().findViewById<Group>(R.id.set_group).visibility = View.GONE
        }
    }

    private fun setListener() {
        val allNum = requireView().findViewById<TextView>(R.id.all_num)
        // The episode count label opens the full list sheet, whose callback routes a pick through
        // changeSet just like a tap in the strip.
        allNum.singleClick { _ ->
            ThemeListFragment().apply {
                setCallback {
                    changeSet(it)
                }
            }.show(childFragmentManager, "")
        }
        val tvMore = requireView().findViewById<TextView>(R.id.tv_more)
        tvMore.singleClick { _ ->
            val content = mViewModel.videoWrap?.details?.videoIntro
            TextFragment.newInstance(content).show(childFragmentManager, "")
        }
    }

    private fun initAdapter(ctx: Context) {
        // A related video with a null id is ignored; otherwise the host, if it is a
        // FilmsDetailActivity, loads that video with getVideoDetail.
        mAboutAdapter.setOnItemClickListener { _, item, _ ->
            item.videoId?.toLong()?.let { id ->
                (requireActivity() as? FilmsDetailActivity)?.getVideoDetail(id, null)
            }
        }


        requireView().findViewById<RecyclerView>(R.id.rv_about)
            .layoutManager = GridLayoutManager(ctx, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_about)
            .addItemDecoration(AboutSpace(ctx.applicationContext))
        requireView().findViewById<RecyclerView>(R.id.rv_about).adapter = mAboutAdapter


        mThemeAdapter.setOnItemClickListener { _, info, _ ->
            changeSet(info)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_set)
            .layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_set)
            .addItemDecoration(ThemeSpace(ctx.applicationContext))
        requireView().findViewById<RecyclerView>(R.id.rv_set).adapter = mThemeAdapter
    }

    /**
     * Returns null until the ViewModel holds a videoWrap.
     */
    internal fun getThemeListData(): List<Info>? {
        return mViewModel.videoWrap?.list
    }

    private fun changeSet(item: Info) {
        // Without a url the playing flags and the player stay as they were, but addVideoScan below
        // is still called.
        item.url?.let {
            mLastSet?.isPlaying = false
            item.isPlaying = true
            mLastSet = item
            (activity as? FilmsDetailActivity)?.changeSet(it)
            // Refreshes the whole list because both the old and the new item changed.
            mThemeAdapter.notifyDataSetChanged()
        }
        mViewModel.addVideoScan(item.videoId)
    }
}
