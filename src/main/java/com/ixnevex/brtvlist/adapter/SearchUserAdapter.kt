/*
 * Shows UserInfo rows with a round avatar, name, intro, fan count and a follow button. The button
 * is hidden for the viewer's own account, which is identified by myMatrixId, and for users that
 * are already followed. Avatar taps open the user's page through toUser, at most once every 800
 * ms. Follow taps report the holder's current adapterPosition to matrixAttentListener, and the
 * follow action is left to the caller. myMatrixId is read only during bind, so set it before rows
 * are bound, or notify the adapter afterwards.
 */
package com.ixnevex.brtvlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.callback.OnMatrixAttentListener
import com.ixnevex.brtvlist.pojo.UserInfo
import com.ixnevex.brtvlist.utils.UITools
import com.ixnevex.brtvlist.utils.toUser
import com.ixnevex.fc.component.core.view.lastClickTime

class SearchUserAdapter constructor(private val userList: List<UserInfo>) : RecyclerView.Adapter<SearchUserAdapter.UserViewHolder>() {

    var matrixAttentListener: OnMatrixAttentListener? = null

    /**
     * While this is null, no row counts as the viewer's own.
     */
    var myMatrixId: Int? = null

    private val options = RequestOptions().error(R.mipmap.blist_user_head).placeholder(R.mipmap.blist_user_head).circleCrop()

    fun setOnMatrixAttentListener(matrixAttentListener: OnMatrixAttentListener) {
        this.matrixAttentListener = matrixAttentListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        return UserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.blist_item_play_search_user,
            parent, false))
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.bind(userList[position])
    }

    override fun getItemCount(): Int {
        return userList.size
    }


    inner class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val imageLogo: ImageView = view.findViewById(R.id.image_logo)!!
        val imageGuanzhu: ImageView = view.findViewById(R.id.image_guanzhu)!!
        val matrixName: TextView = view.findViewById(R.id.matrix_name)!!
        val tvIndcator: TextView = view.findViewById(R.id.tv_indcator)!!
        val tvFans: TextView = view.findViewById(R.id.tv_fans)!!
        /**
         * This is set by bind, and the avatar click reads it at click time.
         */
        lateinit var mItem: UserInfo

        init {
            imageLogo.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Taps are throttled. A tap at 1000 ms passes, one at 1500 ms is ignored (500 ≤
                // 800), and one at 1900 ms passes (900 > 800), because the time is stored only
                // when a tap passes. Views that implement Checkable skip the check.
                if (currentTimeMillis - imageLogo.lastClickTime > 800 || imageLogo is Checkable) {
                    imageLogo.lastClickTime = currentTimeMillis
                    // The id is passed as a Long, or as null when matrixId is null.
                    toUser(imageLogo.context, mItem.matrixId?.toLong())
                }
            }

            imageGuanzhu.setOnClickListener {
                // The position is read at click time rather than captured at bind time.
                matrixAttentListener?.attentListener(adapterPosition)
            }
        }

        fun bind(item: UserInfo) {
            mItem = item
            Glide.with(itemView).load(item.matrixLogo).apply(options).into(imageLogo)
            matrixName.text = item.matrixName
            tvIndcator.text = item.matrixIntro
            tvFans.text = UITools.int2String(item.fansNum)

            // The own-account check comes first. With myMatrixId = 5 and item.matrixId = 5, the
            // button is hidden whatever the followed value is.
            if (myMatrixId != null && myMatrixId == item.matrixId){
                imageGuanzhu.visibility = View.GONE
            }else {
                //1：已关注  0 ：未关注
                if (item.followed == 1){
                    imageGuanzhu.visibility = View.GONE
                }else {
                    // Any followed value other than 1, null included, shows the button. Visibility
                    // is set in every branch, so recycled rows never keep a stale state.
                    imageGuanzhu.visibility = View.VISIBLE
                }
            }
        }
    }
}
