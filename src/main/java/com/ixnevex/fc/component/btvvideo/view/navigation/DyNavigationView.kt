/*
 * Mixes two kinds of tab: selectable entries are plain text items that change colour, while the
 * other entries use a separate layout whose image is a LoadingImageView started on state changes.
 * The layout picked in inflateItemView must match the branch taken in setState, since both switch
 * on the same isSelectModel flag.
 */
package com.ixnevex.fc.component.btvvideo.view.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.ixnevex.fc.component.btvvideo.R
import com.ixnevex.fc.component.core.view.LoadingImageView

class DyNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    INavigationView(context, attrs, defStyleAttr) {

    override fun inflateItemView(parentView: View, item: BottomMenu): View {
        return if (item.isSelectModel) {
            LayoutInflater.from(parentView.context).inflate(R.layout.nav_item_dy_navigatior, this, false)
        } else {
            LayoutInflater.from(parentView.context).inflate(R.layout.nav_item_dy_single_navigatior, this, false)
        }
    }

    override fun setState(itemView: View, item: BottomMenu, isSelected: Boolean) {
        if (item.isSelectModel) {
            //改变选择状态，改变颜色
            setSelectModelState(itemView, item, isSelected)
        } else {
            //播放动画
            setSingleState(itemView, item, isSelected)
        }
    }

    private fun setSelectModelState(itemView: View, item: BottomMenu, isSelected: Boolean) {
        // Casts the whole item view, so the selectable layout's root must be a TextView or this
        // throws ClassCastException.
        itemView as TextView
        itemView.text = item.title
        if (isSelected) {
            itemView.setTextColor(item.selectedTxtColor)
        } else {
            itemView.setTextColor(item.normalTxtColor)
        }
    }

    private fun setSingleState(itemView: View, item: BottomMenu, isSelected: Boolean) {
        // Ignores isSelected and runs on every state call, including the first one from setMenu;
        // if findViewById finds nothing or another view type, the check skips it.
        val imageView = itemView.findViewById<View>(R.id.imv)
        if (imageView is LoadingImageView) {
            imageView.start()
        }
    }

}
