/*
 * Wraps TIMStandardPlayer with its own layout, a center-cropped thumbnail and a click hook.
 * setPlayUrl hands the play URL to the base player, then loads the thumbnail with Glide into the
 * thumb view that initView installs. Each UI-toggle tap runs the base handling first and then
 * notifies the optional listener.
 */
package com.ixnevex.brtvlist.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.brtvlist.R
import com.ixnevex.fc.component.player.video.TIMStandardPlayer

class ThumbnailPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TIMStandardPlayer(context, attrs, defStyleAttr) {

    var listener: OnClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.blist_layout_thumbnail_player
    }

    override fun initView(context: Context) {
        // Base setup runs first, then the thumb view is replaced with a center-cropped ImageView.
        super.initView(context)
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        setThumbImageView(imageView)
    }

    fun setPlayUrl(playUrl: String?, thumbUrl: String?) {
        setUp(playUrl)

        (mThumbImageView as? ImageView)?.let {
            Glide.with(this).load(thumbUrl).apply(options).into(it)
        }
    }

    override fun onClickUiToggle(e: MotionEvent?) {
        super.onClickUiToggle(e)
        listener?.onClick(this)
    }

    /**
     * Returns the base player's mCurrentState without changing it.
     */
    fun getPlayStatus() = mCurrentState

    companion object {
        /**
         * One shared options object that uses the same default image as placeholder and as error
         * image, so a failed load still shows it.
         */
        private val options: RequestOptions = RequestOptions().error(R.drawable.blist_default_177img)
            .placeholder(R.drawable.blist_default_177img)
    }

    interface OnClickListener {
        fun onClick(v: View)
    }
}
