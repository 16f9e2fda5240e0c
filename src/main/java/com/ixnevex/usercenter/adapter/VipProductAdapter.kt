/*
 * Lists VipProduct entries, each row showing a circle-cropped icon loaded by Glide plus name and
 * description. Callers fill the public datas list and must notify the adapter themselves, since
 * nothing here changes it.
 */
package com.ixnevex.usercenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.databinding.UserItemVipProductBinding
import com.ixnevex.usercenter.pojo.VipProduct

class VipProductAdapter : RecyclerView.Adapter<VipProductAdapter.ViewHolder>() {
    /**
     * Nested rather than inner, so it holds no adapter reference and reaches the request options
     * through the companion object.
     */
    class ViewHolder(private val binding: UserItemVipProductBinding) : RecyclerView.ViewHolder(binding.root) {
        private var item: VipProduct? = null
        fun bind(item: VipProduct) {
            this.item = item
            Glide.with(itemView.context).load(item.iconUrl)
                .apply(options).into(binding.imv)
            binding.tvName.text = item.name
            binding.tvDes.text = item.describe
        }
    }

    val datas = ArrayList<VipProduct>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = UserItemVipProductBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = datas[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    companion object {
        /**
         * Held in the companion, so every VipProductAdapter shares one instance; the default
         * product image shows while an icon loads, and also when the URL is null or the load
         * fails.
         */
        private val options = RequestOptions()
            .transform(CircleCrop())
            .placeholder(R.mipmap.user_defatult_product)
            .error(R.mipmap.user_defatult_product)
    }
}
