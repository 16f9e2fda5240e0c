/*
 * Shows a scrollable list with a coin-total header, the live tasks, a goods header and the goods,
 * and lets the user submit a task or open a goods web page. onViewCreated registers the row
 * delegates, copies the "ids" and "sectionId" arguments into the view model and collects a
 * TaskGoodsWrap flow that rebuilds the whole list. onResume updates only the header's point value
 * in place. Task submission and goods clicks run view-model flows behind a loading dialog. Every
 * flow is launched in the fragment's lifecycleScope.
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
import com.ixnevex.fc.component.core.view.MToast
import com.ixnevex.fc.component.core.view.dialog.LoadingDialog
import com.ixnevex.fc.component.home.databinding.HomeFragmentLiveTaskBinding
import com.ixnevex.fc.component.home.pojo.Goods
import com.ixnevex.fc.component.home.pojo.GoodsTitle
import com.ixnevex.fc.component.home.pojo.LiveTask
import com.ixnevex.fc.component.home.pojo.LiveTaskTitle
import com.ixnevex.fc.component.home.pojo.TaskGoodsWrap
import com.ixnevex.fc.component.home.vb.LiveGoodsTitleViewDelegate
import com.ixnevex.fc.component.home.vb.LiveGoodsViewDelegate
import com.ixnevex.fc.component.home.vb.LiveTaskTitleViewDelegate
import com.ixnevex.fc.component.home.vb.LiveTaskViewDelegate
import com.ixnevex.fc.component.home.vm.LiveTaskViewModel
import com.ixnevex.fc.component.home.web.TVBrowserActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class LiveTaskFragment : BaseFragment() {

    private lateinit var binding: HomeFragmentLiveTaskBinding
    /**
     * Built on an ArrayList so the casts in setAdapterData and refreshPoint can mutate the items
     * in place.
     */
    private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter(ArrayList()) }
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            LiveTaskViewModel.Factory(requireActivity().application)
        ).get(LiveTaskViewModel::class.java)
    }
    private val loading by lazy { LoadingDialog(requireContext(), false) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeFragmentLiveTaskBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initAdapter()

        // Both values may be null when newInstance got nulls; they are stored on the view model
        // before the first load.
        viewModel.ids = arguments?.getString("ids")
        viewModel.sectionId = arguments?.getString("sectionId")

        viewModel.getTaskGoodsWrap(viewModel.ids, viewModel.sectionId)
            .onEach { wrap -> setAdapterData(wrap) }
            .catch {
                it.printStackTrace()
                Toast.makeText(requireContext(), NetDataUtil.getMessage(it), Toast.LENGTH_SHORT).show()
            }
            .launchIn(lifecycleScope)

    }

    /**
     * Rebuilds the list in a fixed order: header at index 0 (a null totalCoin becomes 0), the
     * tasks, the goods header, then the goods if the list is not null. refreshPoint depends on the
     * header staying at index 0.
     */
    private fun setAdapterData(wrap: TaskGoodsWrap) {
        (adapter.items as ArrayList<Any>).run {
            clear()
            add(LiveTaskTitle(wrap.point.totalCoin ?: 0))
            addAll(wrap.task)
            add(GoodsTitle())
            wrap.goods?.let { addAll(it) }
        }
        //刷新
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        refreshPoint()
    }

    private fun refreshPoint() {
        viewModel.getPoint()
            .onEach { wrap ->
                (adapter.items as ArrayList<Any>).apply {
                    // While the list is still empty the new point is dropped; the header then
                    // takes its value from the next setAdapterData call.
                    if (size > 0) {
                        // The cast holds only because setAdapterData always puts a LiveTaskTitle
                        // first.
                        val title = this[0] as LiveTaskTitle
                        title.point = wrap.totalCoin ?: 0
                        adapter.notifyItemChanged(0)
                    }
                }
            }
            .catch {
                // Point refresh errors are only logged, with no toast.
                it.printStackTrace()
            }
            .launchIn(lifecycleScope)
    }

    private fun initAdapter() {
        adapter.run {
            register(GoodsTitle::class, LiveGoodsTitleViewDelegate())
            register(LiveTaskTitle::class, LiveTaskTitleViewDelegate())
            // Task rows call back into submitTask and goods rows into toGoodsH5.
            register(LiveTask::class, LiveTaskViewDelegate(::submitTask))
            register(Goods::class, LiveGoodsViewDelegate(::toGoodsH5))
        }
        binding.recyclerView.run {
            layoutManager=LinearLayoutManager(requireContext())
            adapter=this@LiveTaskFragment.adapter
        }
    }

    private fun toGoodsH5(goods: Goods) {
        val point = goods.point ?: 0
        // A null goods point counts as 0 and always passes. With a current point of 50 and a goods
        // point of 80, the toast is shown and no request is made.
        if (viewModel.getCurrentPoint()<point){
            MToast.show(requireContext(),"积分不足")
            return
        }
        viewModel.getGoodsH5(goods.mid)
            .onStart {
                loading.show()
            }
            .onEach { url ->
                TVBrowserActivity.start(this@LiveTaskFragment, url)
            }
            .onCompletion { loading.dismiss() }
            .catch {
                Toast.makeText(requireContext(), NetDataUtil.getMessage(it), Toast.LENGTH_SHORT).show()
            }
            .launchIn(lifecycleScope)
    }

    private fun submitTask(liveTask: LiveTask) {
        // The returned flow emits a fresh TaskGoodsWrap, which replaces the whole list.
        viewModel.submitTaskAndRefresh(liveTask.orderData)
            .onStart { loading.show() }
            .onEach { wrap ->
                setAdapterData(wrap)
            }
            .onCompletion { loading.dismiss() }
            .catch {
                it.printStackTrace()
                Toast.makeText(requireContext(), NetDataUtil.getMessage(it), Toast.LENGTH_SHORT).show()
            }
            .launchIn(lifecycleScope)
    }

    companion object {
        /**
         * 获取实例
         */
        @JvmStatic
        fun newInstance(ids: String?, sectionId: String?): LiveTaskFragment {
            return with(Bundle()) {
                putString("ids", ids)
                putString("sectionId", sectionId)
                // The same Bundle becomes the fragment's arguments; onViewCreated reads the keys
                // back.
                LiveTaskFragment().apply { arguments = this@with }
            }
        }
    }
}
