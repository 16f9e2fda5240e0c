/*
 * Shows tasks for one query type as a RecyclerView list, grouped under title rows, with
 * pull-to-refresh. onViewCreated reads the type from the arguments and registers a delegate for
 * each kind of row. It then sets up the refresh layout and calls autoRefresh, whose refresh
 * listener runs onLoadLazyData. onLoadLazyData collects the view model's task flow in
 * lifecycleScope and rebuilds the adapter's item list in place. When the flow completes, it ends
 * the refresh animation.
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
import com.ixnevex.fc.component.core.app.BaseLazyFragment
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import com.ixnevex.fc.component.home.databinding.HomeFragmentTaskBinding
import com.ixnevex.fc.component.home.pojo.LiveTask
import com.ixnevex.fc.component.home.vb.TaskCenterViewDelegate
import com.ixnevex.fc.component.home.vb.TaskTitleViewDelegate
import com.ixnevex.fc.component.home.vm.TaskCenterViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class TaskFragment : BaseLazyFragment() {

    private lateinit var binding: HomeFragmentTaskBinding

    private val viewModel by lazy {
        ViewModelProvider(this).get(TaskCenterViewModel::class.java)
    }

    // Backed by a mutable list so the items can be replaced in place
    private val adapter = MultiTypeAdapter(ArrayList())

    /**
     * Stays "Coin" when the arguments hold no "type" string.
     */
    private var queryType = "Coin"

    override fun onCreateView(
	inflater: LayoutInflater,
	container: ViewGroup?,
	savedInstanceState: Bundle?
    ): View? {
	binding = HomeFragmentTaskBinding.inflate(inflater, container, false)
	return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
	super.onViewCreated(view, savedInstanceState)
	queryType = arguments?.getString("type") ?: "Coin"
	// The item list mixes two kinds of row: LiveTask items draw as task rows and String items draw
	// as group titles.
	adapter.register(LiveTask::class, TaskCenterViewDelegate())
	adapter.register(String::class, TaskTitleViewDelegate())
	binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
	binding.recyclerView.adapter = adapter
	binding.refreshLayout.setRefreshHeader(DyRefreshHeader(requireContext()))
	binding.refreshLayout.setEnableLoadMore(false)
	binding.refreshLayout.setDisableContentWhenRefresh(true)
	binding.refreshLayout.setDisableContentWhenLoading(false)
	binding.refreshLayout.run {
	    // Both a manual pull and the autoRefresh call below reload through onLoadLazyData.
	    setOnRefreshListener {
		onLoadLazyData()
	    }
	    autoRefresh()
	}
    }

    override fun onLoadLazyData() {
	viewModel.getTaskCenterList(queryType)
	    .onEach {
		// The cast depends on the adapter having been built with an ArrayList, and the list is
		// cleared and refilled rather than replaced.
		val list = adapter.items as ArrayList<Any>
		list.clear()
		// Group tasks by type name, keeping the order of first appearance
		val taskMap = LinkedHashMap<String, ArrayList<LiveTask>>()
		for (task in it) {
		    // Tasks with a null typeName are grouped under the empty string.
		    val typeName = task.typeName ?: ""
		    if (taskMap.containsKey(typeName)) {
			taskMap[typeName]?.add(task)
		    } else {
			taskMap[typeName] = ArrayList<LiveTask>()
			taskMap[typeName]?.add(task)
		    }
		}
		for ((key, value) in taskMap) {
		    list.add(key)
		    // Flags the last task of each group, so tasks A and B of type X followed by C of type
		    // Y become [X, A, B(hideLine), Y, C(hideLine)].
		    value.lastOrNull()?.hideLine = true
		    list.addAll(value)
		}
		adapter.notifyDataSetChanged()
	    }
	    .catch {
		it.printStackTrace()
		Toast.makeText(requireContext(), NetDataUtil.getMessage(it), Toast.LENGTH_SHORT).show()
	    }
	    .onCompletion {
		// onCompletion also runs when the flow fails, so the refresh header is dismissed after an
		// error toast too.
		binding.refreshLayout.finishRefresh()
	    }
	    .launchIn(lifecycleScope)
    }
}
