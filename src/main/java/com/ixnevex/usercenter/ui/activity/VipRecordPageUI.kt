/*
 * Shows the user's VIP records in a pull-to-refresh list. Opening the screen sets up the refresh
 * layout and starts a refresh at once. Each refresh collects the view model's record flow and
 * shows one of three states: the filled list, a no-data message, or a failure message. Tapping the
 * message hides it and refreshes again.
 */
package com.ixnevex.usercenter.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import com.ixnevex.usercenter.adapter.VipRecordAdapter
import com.ixnevex.usercenter.databinding.UserUiVipRecordPageBinding
import com.ixnevex.usercenter.utils.start
import com.ixnevex.usercenter.vm.VipRecordViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class VipRecordPageUI : BaseActivity() {

    private val binding by lazy { UserUiVipRecordPageBinding.inflate(layoutInflater) }
    private val viewModel: VipRecordViewModel by lazy {
        ViewModelProvider(this).get(
            VipRecordViewModel::class.java
        )
    }
    private val adapter = VipRecordAdapter()

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.start(VipRecordPageUI::class)
        }
    }

    /**
     * The refresh setup must run before autoRefresh, because the refresh listener that actually
     * loads the records is only attached there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window.statusBarColor = Color.parseColor("#202125")

        setListener()
        initRefreshAndLoad(this)
        binding.refreshLayout.autoRefresh()
    }

    private fun setListener() {
        binding.imageBack.setOnClickListener { onBackPressed() }
        // The status text is only visible after a failure or an empty result, so tapping it is the
        // retry path: it restores the list layout first so the refresh header can animate, then
        // refreshes.
        binding.tvLayoutStatus.setOnClickListener {
            binding.refreshLayout.visibility = View.VISIBLE
            binding.tvLayoutStatus.visibility = View.GONE
            binding.refreshLayout.autoRefresh()
        }
    }

    /**
     * Load-more is switched off, so only pull-to-refresh or autoRefresh ever fetches data; the
     * footer settings have no effect while it stays off.
     */
    private fun initRefreshAndLoad(context: Context) {

        binding.refreshLayout.setRefreshHeader(DyRefreshHeader(context))
        binding.refreshLayout.setRefreshFooter(
            ClassicsFooter(context)
        )

        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setFooterHeight(80f)
        binding.refreshLayout.setEnableAutoLoadMore(true)
        binding.refreshLayout.setEnableScrollContentWhenLoaded(true)
        // Touches on the list are blocked while a refresh runs, so the adapter data is not
        // scrolled or tapped while it is being replaced.
        binding.refreshLayout.setDisableContentWhenRefresh(true)
        binding.refreshLayout.setDisableContentWhenLoading(false)

        binding.refreshLayout.setOnRefreshListener {
            loadList()
        }

        binding.recyclerView.setLayoutManager(LinearLayoutManager(this@VipRecordPageUI))
        binding.recyclerView.setAdapter(adapter)

    }

    /**
     * Each call starts a new collection tied to the activity's lifecycle, so it is cancelled when
     * the activity is destroyed.
     */
    private fun loadList() {
        viewModel.loadRecordList()
            .onEach {
                // finishRefresh is the first step for every result, so the spinner stops whether
                // the load fails, comes back empty or succeeds.
                binding.refreshLayout.finishRefresh()
                // A null list means the load failed and gets the same retry text as a thrown
                // exception.
                if (it == null) {
                    binding.tvLayoutStatus.text = "加载失败点击重试"
                    binding.refreshLayout.visibility = View.GONE
                    binding.tvLayoutStatus.visibility = View.VISIBLE
                    return@onEach
                }
                if (it.isEmpty()) {
                    binding.tvLayoutStatus.visibility = View.VISIBLE
                    binding.refreshLayout.visibility = View.GONE
                    binding.tvLayoutStatus.text = "暂无数据"
                    return@onEach
                }
                // The adapter's data is replaced rather than appended to, because every load is a
                // full refresh.
                adapter.mDatas.clear()
                adapter.mDatas.addAll(it)
                adapter.notifyDataSetChanged()
                binding.tvLayoutStatus.visibility = View.GONE
                binding.refreshLayout.visibility = View.VISIBLE
            }.catch {
                it.printStackTrace()
                binding.refreshLayout.finishRefresh()
                binding.tvLayoutStatus.text = "加载失败点击重试"
                binding.refreshLayout.visibility = View.GONE
                binding.tvLayoutStatus.visibility = View.VISIBLE
            }.launchIn(lifecycleScope)

    }

}
