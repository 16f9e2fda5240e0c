/*
 * Binds report attachment slots: the camera entry shows the add tile with a count, and the other
 * entries show their image. imageList then collects the picked URIs for submission.
 */
package com.ixnevex.fc.component.home.ui.report

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixnevex.fc.component.home.R
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

class ReportImgAdapter : BaseEasyAdapter<ReportImage>(R.layout.home_item_report_camera) {

    override fun convert(holder: HelperHolder<ReportImage>, position: Int, data: ReportImage) {
        val camera = holder.getView<View>(R.id.ll_camera)
        val imvSrc = holder.getView<ImageView>(R.id.imv_src)
        val tvCount = holder.getView<TextView>(R.id.tv_count)
        if (data.isCamera) {
            camera.visibility = View.VISIBLE
            imvSrc.visibility = View.GONE
            // Assumes exactly one camera entry. For example, a camera entry plus 2 images gives
            // mDatas.size 3, so the text shows "2/4".
            tvCount.text = String.format("%d/4", (mDatas.size - 1))
        } else {
            imvSrc.visibility = View.VISIBLE
            camera.visibility = View.GONE
        }
        // Runs for every slot; on the camera tile imvSrc is hidden, so whatever uri it loads there
        // is never seen.
        Glide.with(imvSrc).load(data.uri).into(imvSrc)
    }

    /**
     * Keeps list order and skips the camera entry and any entry whose uri is still null.
     */
    val imageList: ArrayList<Uri> get() {
        val list = ArrayList<Uri>()
        mDatas.forEach {
            val uri = it.uri
            if (!it.isCamera && uri != null) {
                list.add(uri)
            }
        }
        return list
    }

}
