/*
 * Renders every menu entry with the same icon-and-title item layout and shows selection by
 * swapping between the entry's normal and selected icon and text colour.
 */
package com.ixnevex.fc.component.btvvideo.view.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixnevex.fc.component.btvvideo.R

class BottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    INavigationView(context, attrs, defStyleAttr) {

    override fun inflateItemView(parentView: View, item: BottomMenu): View {
        // Inflated with attachToRoot false, so the base class adds the view itself after setting
        // its state.
        return LayoutInflater.from(parentView.context).inflate(R.layout.nav_item_navigatior, this, false)
    }

    override fun setState(itemView: View, item: BottomMenu, isSelected: Boolean) {
        val imageView = itemView.findViewById<ImageView>(R.id.imv)
        val textView = itemView.findViewById<TextView>(R.id.title_navigation)
        //根据当前配置设值
        textView.text = item.title
        if (isSelected) {
            imageView.setImageResource(item.selectedIcon)
            textView.setTextColor(item.selectedTxtColor)
        } else {
            imageView.setImageResource(item.normalIcon)
            textView.setTextColor(item.normalTxtColor)
        }
    }
}
