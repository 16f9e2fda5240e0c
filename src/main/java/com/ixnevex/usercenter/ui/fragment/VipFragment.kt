/*
 * Shows one VIP tier passed in as a parcelable argument: a horizontal list of subscription options
 * with the first one preselected, and a four-column grid of products. onViewCreated fills both
 * adapters and records the tier's config id and name, and a host calls getSelectedVipMode and
 * getVipTypeName afterwards; until then both return null for the id and the name.
 */
package com.ixnevex.usercenter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.fc.component.core.app.BaseFragment
import com.ixnevex.usercenter.adapter.VipModelAdapter
import com.ixnevex.usercenter.adapter.VipProductAdapter
import com.ixnevex.usercenter.databinding.UserFragmentVipBinding
import com.ixnevex.usercenter.pojo.VipIntroduce
import com.ixnevex.usercenter.view.HorizontalSpace
import me.bravanex.android.devkit.utils.SizeUtils

class VipFragment : BaseFragment() {

    companion object {
        fun newInstance(vip: VipIntroduce) =
            VipFragment().apply { arguments = Bundle().apply { putParcelable("vip_data", vip) } }
    }

    private lateinit var binding: UserFragmentVipBinding
    private val modelAdapter = VipModelAdapter()

    private var mpmConfId: Long? = null
    private var vipTypeName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UserFragmentVipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With nothing stored under the key, both lists are left without adapters and the getters
        // keep returning null.
        val data = requireArguments().getParcelable<VipIntroduce>("vip_data") ?: return
        mpmConfId = data.mpmConfId
        vipTypeName = data.name
        // modelAdapter is a field that outlives a destroyed view, so without clearing, a second
        // onViewCreated would append the subscription list twice.
        modelAdapter.datas.clear()
        data.subscribeList?.forEachIndexed { index, vip ->
            if (index == 0) vip.isSelected = true
            modelAdapter.datas.add(vip)
        }
        binding.subRv.adapter = modelAdapter
        binding.subRv.addItemDecoration(HorizontalSpace(SizeUtils.dp2px(requireContext(), 15f)))
        binding.subRv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        val productAdapter = VipProductAdapter()
        data.product?.let { productAdapter.datas.addAll(it) }
        binding.productRv.adapter = productAdapter
        binding.productRv.layoutManager = GridLayoutManager(requireContext(), 4)
    }

    internal fun getSelectedVipMode() = mpmConfId to modelAdapter.selected

    internal fun getVipTypeName() = vipTypeName
}
