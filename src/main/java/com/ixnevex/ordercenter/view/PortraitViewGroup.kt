/*
 * Shows the first three URLs at most as overlapping round images, each a square as tall as the
 * content height, loaded through Glide with a placeholder and error image. When setUrl runs before
 * the view has a height, the URLs are kept in mList and a flag is set. onLayout then re-enters
 * addImageView once a height exists. Otherwise, a new list that matches the stored one is skipped.
 */
package com.ixnevex.ordercenter.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.glide.CircleBorderTransformation

/**
 * 显示最多三个头像
 *
 * 这个里面还使用了懒加载的方法，当View的高度等于零的情况下，先缓存数据直到首次布局时才开始添加ImageView进来。
 *
 */
class PortraitViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    private val mList = ArrayList<String>()

    private val mOpts: RequestOptions by lazy {
        RequestOptions()
                .error(R.mipmap.order_user_head)
                .placeholder(R.mipmap.order_user_head)
                .transform(CircleBorderTransformation())
    }

    fun setUrl(urls: List<String>) {
        val list = ArrayList<String>()
        for (i in 0 until minOf(urls.size, 3)) {
            list.add(urls[i])
        }
        addImageView(list = list)
    }

    /**
     * Set when URLs were cached because the height was zero; cleared by the next addImageView call
     * that has a height.
     */
    private var mLazyAddImageView = false

    private fun saveData(list: ArrayList<String>) {
        mList.clear()
        mList.addAll(list)
    }

    private fun addImageView(list: ArrayList<String>) {
        if (height == 0) {
            //view已被创建，但继承自View的组件通过获取getWidth()、getHeight()方法取得的值为0。
            saveData(list)
            mLazyAddImageView = true
            return
        } else {
            if (mLazyAddImageView) {
                mLazyAddImageView = false
            } else {
                //判断一下数据有没有发生变化，如果没有发生变化就不再绘制
                val result = mList.containsAll(list) && mList.size == list.size
                if (result) return
                saveData(list)
            }
        }

        removeAllViews()
        val size = height - paddingTop - paddingBottom //得到宽高，只取一个，一般等于高
        val marginLeft = (size / 2f).toInt()

        var i = 0
        list.forEach { imgUrl ->
            ImageView(context).apply {
                layoutParams = LayoutParams(size, size).apply {
                    // Each image overlaps the next by half its size. For three URLs the margins
                    // are 2, 1 and 0 halves, so later images sit further left and, being added
                    // later, draw on top.
                    leftMargin = (list.size - 1 - i) * marginLeft + this@PortraitViewGroup.paddingLeft
                }
                addView(this)
                Glide.with(this@PortraitViewGroup)
                        .load(imgUrl)
                        .apply(mOpts)
                        .into(this)
            }
            i++
        }
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        //首次进行布局时，检测数据是否被缓存，是则添加ImageView
        if (height != 0) {
            if (mLazyAddImageView) {
                addImageView(mList)
            }
        }
    }


}
