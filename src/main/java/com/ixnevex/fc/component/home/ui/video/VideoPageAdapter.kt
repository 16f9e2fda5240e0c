/*
 * Pages full-screen video items, binding each item's title, author, counts, tags, live status and
 * order banner, and passing button taps to the constructor callbacks. On creation it registers
 * follow, like and star listeners with FollowUtil and VideoFavor. Those listeners change matching
 * items in mDatas and ask for partial rebinds through updatePayload with string keys.
 * ViewHolder.onBindPayloads then routes each key to a narrow update method. Clean-screen mode
 * hides the uiMenu overlay, either for all pages through mGlobalCleanFlag or for one position, and
 * each item's isCleanScreen records the state its page shows. destroy unregisters the listeners
 * and drops the callbacks.
 */
package com.ixnevex.fc.component.home.ui.video

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.FollowChangeCallback
import com.ixnevex.fc.component.core.util.FollowUtil
import com.ixnevex.fc.component.core.util.StringUtil
import com.ixnevex.fc.component.core.util.Utils
import com.ixnevex.fc.component.core.util.VideoFavor
import com.ixnevex.fc.component.core.util.VideoFavorStatusChangeCallback
import com.ixnevex.fc.component.core.view.VideoTagView
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.core.view.praise.BezierPraiseAnimator
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.BaseVideoPageAdapter
import com.ixnevex.fc.component.home.adapter.BaseVideoPageAdapterGetter
import com.ixnevex.fc.component.home.adapter.BaseVideoPageViewHolder
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.home.view.PageMenuPop
import com.ixnevex.fc.component.home.view.TagView
import kotlin.math.roundToInt
import me.bravanex.android.devkit.utils.SizeUtils

class VideoPageAdapter(
  private var onCommentCallback: ((model: VideoItem) -> Unit)?,
  private var onLikeCallback: ((model: VideoItem) -> Boolean)?,
  private var onFollowCallback: ((model: VideoItem) -> Unit)?,
  private var onPlayCallback: ((model: VideoItem) -> Unit)?,
  private var onShareCallback: ((model: VideoItem) -> Unit)?,
  private val onClickPageMenuPopListener: PageMenuPop.OnClickPageMenuPopListener?,
  private val onPreparedListener: (() -> Unit)?,
  private val onSingleClickListener: (() -> Unit)?,
) :
  BaseVideoPageAdapter<VideoPageAdapter.ViewHolder>() {

  /**
   * Payload keys for updatePayload. onBindPayloads tests them in a fixed order and applies only
   * the first match, so one rebind carrying two keys updates just one part of the page.
   */
  companion object {
    const val UPDATE_LIKE_UI = "update_like_ui"
    const val UPDATE_FOLLOW_UI = "update_follow_ui"
    const val UPDATE_COMMENT_UI = "update_comment_ui"
    const val UPDATE_SHARE_UI = "update_share_ui"
    const val UPDATE_CLEAN_UI = "update_clean_ui"
    const val UPDATE_UN_CLEAN_UI = "update_un_clean_ui"
    const val UPDATE_CLEAN_CURRENT_UI = "update_clean_current_ui"
    const val UPDATE_UN_CLEAN_CURRENT_UI = "update_un_clean_current_ui"
  }

  /**
   * Read by onBind, so a page bound later takes on the global clean state; only
   * updateCleanScreen() and updateUnCleanScreen() change it.
   */
  var mGlobalCleanFlag = false
    private set

  /**
   * Follow state belongs to the author (matrixId), so the loop never breaks: three pages by the
   * same matrixId each get followed set and their own UPDATE_FOLLOW_UI rebind.
   */
  private val mFollowCallback = object : FollowChangeCallback {
    override fun followed(matrixId: Long) {
      for ((i, item) in mDatas.withIndex()) {
        val id = item.matrixId
        if (id != null && id == matrixId) {
          item.followed = 1
          updatePayload(i, UPDATE_FOLLOW_UI)
        }
      }
    }

    override fun unFollowed(matrixId: Long) {
      for ((i, item) in mDatas.withIndex()) {
        val id = item.matrixId
        if (id != null && id == matrixId) {
          item.followed = 0
          updatePayload(i, UPDATE_FOLLOW_UI)
        }
      }
    }
  }

  /**
   * An item matches only when both its id and its type equal the event's. The loop stops at the
   * first match, so a later duplicate of the same video keeps its old count.
   */
  private val mLikeCallback = object : VideoFavorStatusChangeCallback {
    override fun favored(videoId: Long, type: Int?) {
      for ((i, item) in mDatas.withIndex()) {
        val id = item.id
        if (id != null && id == videoId && type == item.type) {
          // A null count counts as 0, so liking an item with likeNum null gives 1.
          val likeNum = Math.max((item.likeNum ?: 0) + 1, 0)
          item.likeNum = likeNum
          item.liked = 1
          updatePayload(i, UPDATE_LIKE_UI)
          break
        }
      }
    }

    override fun unFavored(videoId: Long, type: Int?) {
      for ((i, item) in mDatas.withIndex()) {
        val id = item.id
        if (id != null && id == videoId && type == item.type) {
          // The clamp keeps the count at 0 when unliking an item whose count is 0 or null, instead
          // of giving -1.
          val likeNum = Math.max((item.likeNum ?: 0) - 1, 0)
          item.likeNum = likeNum
          item.liked = 0
          updatePayload(i, UPDATE_LIKE_UI)
          break
        }
      }
    }
  }

  /**
   * Star changes only update the item and send no payload, since no view on this page shows the
   * star state.
   */
  private val mStarCallback = object : VideoFavorStatusChangeCallback {
    override fun favored(videoId: Long, type: Int?) {
      for (item in mDatas) {
        val id = item.id
        if (id != null && id == videoId && type == item.type) {
          item.star = 1
          break
        }
      }
    }

    override fun unFavored(videoId: Long, type: Int?) {
      for (item in mDatas) {
        val id = item.id
        if (id != null && id == videoId && type == item.type) {
          item.star = 0
          break
        }
      }
    }
  }

  /**
   * These three registrations are undone only in destroy.
   */
  init {
    FollowUtil.register(mFollowCallback)
    VideoFavor.registerLikeCallback(mLikeCallback)
    VideoFavor.registerStarCallback(mStarCallback)
  }

  override fun onCreateView(
    parent: ViewGroup,
    viewType: Int,
    getter: BaseVideoPageAdapterGetter
  ): ViewHolder {
    return ViewHolder(
      LayoutInflater.from(parent.context).inflate(R.layout.home_item_video_page, parent, false),
      getter
    )
  }

  /**
   * The flag is set before the payloads go out because cleanScreen copies it into each item. Only
   * items whose isCleanScreen differs are rebound, so a page already cleaned through
   * updateCleanScreen(position) is skipped.
   */
  fun updateCleanScreen() {
    mGlobalCleanFlag = true
    for ((i, item) in mDatas.withIndex()) {
      val cleanScreen = item.isCleanScreen
      if (cleanScreen != mGlobalCleanFlag) {
        updatePayload(i, UPDATE_CLEAN_UI)
      }
    }
  }

  /**
   * Cleans a single page and leaves mGlobalCleanFlag alone, so a later onBind of that page goes
   * back to the global state. A position outside mDatas does nothing.
   */
  fun updateCleanScreen(position: Int) {
    if (position in 0 until mDatas.size) {
      val mData = mDatas[position]
      if (!mData.isCleanScreen) {
        updatePayload(position, UPDATE_CLEAN_CURRENT_UI)
      }
    }
  }

  fun updateUnCleanScreen(position: Int) {
    if (position in 0 until mDatas.size) {
      val mData = mDatas[position]
      if (mData.isCleanScreen) {
        updatePayload(position, UPDATE_UN_CLEAN_CURRENT_UI)
      }
    }
  }

  /**
   * Mirror of updateCleanScreen(): it clears the flag first, then rebinds only the pages still
   * marked clean.
   */
  fun updateUnCleanScreen() {
    mGlobalCleanFlag = false
    for ((i, item) in mDatas.withIndex()) {
      val cleanScreen = item.isCleanScreen
      if (cleanScreen != mGlobalCleanFlag) {
        updatePayload(i, UPDATE_UN_CLEAN_UI)
      }
    }
  }

  /**
   * Redraws only the comment count from item.commentNum, so the item must already hold the new
   * number.
   */
  fun updateCommentUI(item: VideoItem) {
    updatePayload(item, UPDATE_COMMENT_UI)
  }

  fun updateShareUI(item: VideoItem) {
    updatePayload(item, UPDATE_SHARE_UI)
  }

  /**
   * Views are looked up once and click handlers are set once. Handlers read mItem when the tap
   * happens, so they act on whatever item is bound at that moment.
   */
  inner class ViewHolder(itemView: View, adapterGetter: BaseVideoPageAdapterGetter) :
    BaseVideoPageViewHolder(itemView, adapterGetter) {
    private val like = itemView.findViewById<TextView>(R.id.like)
    private val imvLike = itemView.findViewById<ImageView>(R.id.imv_like)
    private val comment = itemView.findViewById<TextView>(R.id.comment)
    private val imvComment = itemView.findViewById<ImageView>(R.id.imv_comment)
    private val share = itemView.findViewById<TextView>(R.id.share)
    private val imvShare = itemView.findViewById<ImageView>(R.id.imv_share)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val name = itemView.findViewById<TextView>(R.id.name)
    private val time = itemView.findViewById<TextView>(R.id.time)
    private val head = itemView.findViewById<ImageView>(R.id.head)
    private val tagView = itemView.findViewById<TagView>(R.id.tag_view)
    private val follow = itemView.findViewById<ImageView>(R.id.follow)
    private val videoTagView = itemView.findViewById<VideoTagView>(R.id.video_tag_view)
    private val topFm = itemView.findViewById<FrameLayout>(R.id.top_fm)
    private val liveGroup = itemView.findViewById<View>(R.id.live_status_group)
    private val liveStatusIcon = itemView.findViewById<ImageView>(R.id.live_status_icon)
    private val liveStatusName = itemView.findViewById<TextView>(R.id.live_status_name)
    private val viewAnchor = itemView.findViewById<View>(R.id.view_anchor)
    private val tvOrderTips = itemView.findViewById<TextView>(R.id.tv_order_tips)

    val uiMenu = itemView.findViewById<View>(R.id.ui_menu)
    /**
     * Popup anchored at viewAnchor, opened by a long press on the player.
     */
    val mPageMenuPop = PageMenuPop(viewAnchor)
    private val mPraise: BezierPraiseAnimator

    init {
      val context = itemView.getContext()
      arrayOf(
        like,
        comment,
        share
      ).forEach { setShadowLayer(it, 2f, 0x4C000000) }
      arrayOf(
        title,
        name,
        time,
        liveStatusName
      ).forEach { setShadowLayer(it, 5f, 0x7D000000) }
      mPageMenuPop.onClickPageMenuPopListener = onClickPageMenuPopListener
      // Praise icons are drawn into topFm at 25dp square over 1500 ms, using the six drawables set
      // below.
      mPraise = BezierPraiseAnimator(topFm)
      mPraise.setSize(
        SizeUtils.dp2px(context, 25f),
        SizeUtils.dp2px(context, 25f)
      )
      mPraise.setDuration(1500)
      mPraise.setIcons(
        arrayOf(
          ResourcesCompat.getDrawable(context.resources, R.mipmap.home_praise1, null),
          ResourcesCompat.getDrawable(context.resources, R.mipmap.home_praise2, null),
          ResourcesCompat.getDrawable(context.resources, R.mipmap.home_praise3, null),
          ResourcesCompat.getDrawable(context.resources, R.mipmap.home_praise4, null),
          ResourcesCompat.getDrawable(context.resources, R.mipmap.home_praise5, null),
          ResourcesCompat.getDrawable(context.resources, R.mipmap.home_praise6, null)
        )
      )

      // A null or 0 matrixId ignores the tap. The activity class is loaded by name, so if it can't
      // be found the exception is caught and printed, and nothing opens. The id is passed as a
      // String extra.
      head.singleClick {
        if (mItem.matrixId != null && mItem.matrixId != 0L) {
          try {
            val clazz = Class.forName("com.ixnevex.usercenter.ui.UserActivity")
            val intent = Intent(head.context, clazz)
            intent.putExtra("matrix_id", "${mItem.matrixId ?: ""}")
            head.context.startActivity(intent)
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      }

      comment.setOnClickListener {
        onCommentCallback?.invoke(mItem)
      }

      imvComment.setOnClickListener {
        onCommentCallback?.invoke(mItem)
      }

      // onLikeCallback returns whether to animate. showPraise also skips the animation if
      // mItem.liked is already 1 when it runs.
      like.setOnClickListener {
        if (onLikeCallback?.invoke(mItem) == true) {
          showPraise()
        }
      }

      imvLike.setOnClickListener {
        if (onLikeCallback?.invoke(mItem) == true) {
          showPraise()
        }
      }

      share.singleClick(2000) {
        onShareCallback?.invoke(mItem)
      }

      imvShare.singleClick(2000) {
        onShareCallback?.invoke(mItem)
      }

      follow.singleClick(1500) {
        onFollowCallback?.invoke(mItem)
      }

      videoTagView.singleClick {
        onPlayCallback?.invoke(mItem)
      }

      time.singleClick {
        onPlayCallback?.invoke(mItem)
      }

      liveStatusIcon.singleClick {
        onPlayCallback?.invoke(mItem)
      }

      liveStatusName.singleClick {
        onPlayCallback?.invoke(mItem)
      }

      // A double tap can like but never unlike. It is ignored for TV data and for items already
      // liked.
      player.setOnDoubleClickCallback {
        if (!mItem.isTVData && mItem.liked != 1) {
          if (onLikeCallback?.invoke(mItem) == true) {
            showPraise()
          }
        }
      }

      player.setOnSingleClickListener(onSingleClickListener)

      // The menu opens at the touch y. With no event it uses the player's vertical middle, so a
      // height of 1920 gives 960.
      player.setOnLongClickCallback { e ->
        val y = e?.y ?: player.height / 2f
        mPageMenuPop.showPop(mItem, y.roundToInt())
      }

      // A null or 0 orderId ignores the tap. Nothing happens if no FragmentActivity is found from
      // the context. The detail page opens only after checkLogin's block runs, and a class-load
      // failure is caught and printed.
      tvOrderTips.singleClick {
        val orderId = mItem.orderId ?: 0L
        if (orderId != 0L) {
          val activity = Utils.getFragmentActivity(it.context)
          activity?.apply {
            try {
              LibUserManager.checkLogin(this) {
                val intent = Intent(
                  context,
                  Class.forName("com.ixnevex.ordercenter.ui.v2.order.OrderDetailsActivity")
                )
                intent.putExtra("order_id", orderId)
                context.startActivity(intent)
              }
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
        }
      }

      // While the progress bar is being dragged, the overlay views turn INVISIBLE and keep their
      // layout space.
      player.setOnTouchProgressListener { touching ->
        arrayOf(
          like,
          imvLike,
          comment,
          imvComment,
          share,
          imvShare,
          title,
          name,
          time,
          head,
          videoTagView,
          follow
        ).forEach {
          // A view hidden with GONE by the bind (the tag view of an untagged type) stays hidden.
          if (it.visibility != View.GONE) {
            it.visibility = if (touching) View.INVISIBLE else View.VISIBLE
          }
        }
        // On release the loop has made every view VISIBLE, including like and comment on live
        // pages and follow on followed authors, so the per-item rules are applied again.
        if (!touching) {
          setSomeVisibility(mItem)
          setFollowData(mItem)
        }
      }
    }

    /**
     * Used by the like taps and the double tap, always after onLikeCallback returned true.
     */
    fun showPraise() {
      if (mItem.liked != 1) {
        mPraise.startAnimation(imvLike)
      }
    }

    /**
     * The shadow sits 1dp below the text, with its radius converted from dp.
     */
    private fun setShadowLayer(textView: TextView, radius: Float, color: Int) {
      val context = textView.context
      textView.setShadowLayer(
        SizeUtils.dp2px(context, radius).toFloat(),
        0f,
        SizeUtils.dp2px(context, 1f).toFloat(),
        color
      )
    }

    /**
     * INVISIBLE rather than GONE keeps the follow button's space, so nearby views don't move.
     */
    private fun setFollowData(item: VideoItem) {
      if (item.followed == 1) {
        follow.visibility = View.INVISIBLE
      } else {
        follow.visibility = View.VISIBLE
      }
    }

    /**
     * A null or 0 orderId removes the banner with GONE; otherwise it shows orderName.
     */
    private fun setOrderData(item: VideoItem) {
      if (item.orderId == null || item.orderId == 0L) {
        tvOrderTips.visibility = View.GONE
      } else {
        tvOrderTips.visibility = View.VISIBLE
        tvOrderTips.text = item.orderName
      }
    }

    /**
     * Copies the global flag instead of writing true; both UPDATE_CLEAN_UI and onBind reach here
     * only while the flag is true.
     */
    private fun cleanScreen(item: VideoItem) {
      item.isCleanScreen = mGlobalCleanFlag
      clean(item)
    }

    /**
     * Per-page clean; a page already marked clean is left as it is.
     */
    private fun cleanCurrentScreen(item: VideoItem) {
      if (!item.isCleanScreen) {
        item.isCleanScreen = true
        clean(item)
      }
    }

    /**
     * The progress bar hides at once. The menu fades out only during playback and becomes
     * INVISIBLE when the fade ends; when paused it hides at once.
     */
    private fun clean(item: VideoItem) {
      player.setHideProgressBar(true)
      if (player.isPlaying()) {
        val animation =
          AnimationUtils.loadAnimation(itemView.context, R.anim.home_screen_dissmis)
        animation.setAnimationListener(object : Animation.AnimationListener {
          override fun onAnimationStart(animation: Animation?) {

          }

          override fun onAnimationEnd(animation: Animation?) {
            uiMenu.visibility = View.INVISIBLE
          }

          override fun onAnimationRepeat(animation: Animation?) {

          }

        })
        uiMenu.startAnimation(animation)
      } else {
        uiMenu.visibility = View.INVISIBLE
      }
    }

    /**
     * Reached from UPDATE_UN_CLEAN_UI and from onBind, both only while the flag is false, so the
     * item is marked not clean.
     */
    private fun unCleanScreen(item: VideoItem) {
      item.isCleanScreen = mGlobalCleanFlag
      unClean(item)
    }

    private fun unCleanCurrentScreen(item: VideoItem) {
      if (item.isCleanScreen) {
        item.isCleanScreen = false
        unClean(item)
      }
    }

    /**
     * Runs on every onBind outside clean mode as well, so a recycled holder never keeps a hidden
     * menu or a running fade.
     */
    private fun unClean(item: VideoItem) {
      player.setHideProgressBar(false)
      // The listener is dropped first: clearing a running fade still ends it, and its end would
      // hide the menu again.
      uiMenu.animation?.setAnimationListener(null)
      uiMenu.clearAnimation()
      uiMenu.visibility = View.VISIBLE
    }

    /**
     * Live pages hide like and comment. Every other button is set VISIBLE here, and setFollowData
     * then corrects follow.
     */
    private fun setSomeVisibility(item: VideoItem) {
      if (item.isLive) {
        comment.visibility = View.INVISIBLE
        imvComment.visibility = View.INVISIBLE
        like.visibility = View.INVISIBLE
        imvLike.visibility = View.INVISIBLE
        share.visibility = View.VISIBLE
        imvShare.visibility = View.VISIBLE
        follow.visibility = View.VISIBLE
      } else {
        comment.visibility = View.VISIBLE
        imvComment.visibility = View.VISIBLE
        like.visibility = View.VISIBLE
        imvLike.visibility = View.VISIBLE
        share.visibility = View.VISIBLE
        imvShare.visibility = View.VISIBLE
        follow.visibility = View.VISIBLE
      }
      // time shows only for 4K or 8k items longer than 15: duration 20 with TYPE_4K shows it, 20
      // with TYPE_NORMAL or 10 with TYPE_4K hides it, and a null duration counts as 0.
      if ((item.duration ?: 0L) > 15) {
        if (item.type == VideoItem.TYPE_4K) {
          time.visibility = View.VISIBLE
        } else if (item.type == VideoItem.TYPE_8k) {
          time.visibility = View.VISIBLE
        } else {
          time.visibility = View.INVISIBLE
        }
      } else {
        time.visibility = View.INVISIBLE
      }
    }

    /**
     * The count text goes through numb2Unit, and the icon depends only on whether liked is 1.
     */
    private fun setLikeData(item: VideoItem) {
      like.text = StringUtil.numb2Unit(item.likeNum)
      if (item.liked == 1) {
        //点赞
        imvLike.setImageResource(R.mipmap.home_ic_like)
      } else {
        imvLike.setImageResource(R.mipmap.home_ic_like_dis)
      }
    }

    /**
     * The else-if chain applies one update per call. Null or empty payloads return after the base
     * handling.
     */
    override fun onBindPayloads(item: VideoItem, payloads: List<Any>?) {
      super.onBindPayloads(item, payloads)
      if (payloads == null || payloads.isEmpty()) {
        return
      }
      if (payloads.contains(UPDATE_LIKE_UI)) {
        setLikeData(item)
      } else if (payloads.contains(UPDATE_FOLLOW_UI)) {
        setFollowData(item)
      } else if (payloads.contains(UPDATE_COMMENT_UI)) {
        comment.text = StringUtil.numb2Unit(item.commentNum)
      } else if (payloads.contains(UPDATE_SHARE_UI)) {
        share.text = StringUtil.numb2Unit(item.forwardNum)
      } else if (payloads.contains(UPDATE_CLEAN_UI)) {
        cleanScreen(item)
      } else if (payloads.contains(UPDATE_UN_CLEAN_UI)) {
        unCleanScreen(item)
      } else if (payloads.contains(UPDATE_CLEAN_CURRENT_UI)) {
        cleanCurrentScreen(item)
      } else if (payloads.contains(UPDATE_UN_CLEAN_CURRENT_UI)) {
        unCleanCurrentScreen(item)
      }
    }

    /**
     * Full bind. The clean state is applied last so the overlay matches mGlobalCleanFlag after all
     * the visibility setup before it.
     */
    override fun onBind(item: VideoItem) {
      super.onBind(item)
      //基础数据
      title.text = item.name
      name.text = item.userName
      comment.text = StringUtil.numb2Unit(item.commentNum)
      share.text = StringUtil.numb2Unit(item.forwardNum)
      Glide.with(itemView).load(item.userLogo).apply(sOps).into(head)
      //类型
      if (!TextUtils.isEmpty(item.techTag)) {
        tagView.setTags(arrayListOf(item.techTag ?: ""))
      } else {
        tagView.setTags(null)
      }
      // clickTips stays true only for non-live items whose type is outside the eight listed. Those
      // pages remove the tag view; the others collapse it with close(), and onPrepared expands it
      // again.
      var clickTips = true
      videoTagView.visibility = View.VISIBLE
      if (item.isLive) {
        videoTagView.setStyle(10f, false, true, 10f)
        clickTips = false
      } else if (item.type == VideoItem.TYPE_8k || item.type == VideoItem.TYPE_4K || item.type == VideoItem.TYPE_NORMAL || item.type == VideoItem.TYPE_INTERACTIVE || item.type == VideoItem.TYPE_H5 || item.type == VideoItem.TYPE_VR360 || item.type == VideoItem.TYPE_TV_RADIO || item.type == VideoItem.TYPE_VR) {
        videoTagView.setStyle(10f, false, false, 10f)
        clickTips = false
      }
      videoTagView.setColors(
        item.typeTagColor,
        item.typeTagEndColor
      )
      if (item.isLive) {
        videoTagView.setTagName(
          item.typeTag,
          item.interTag,
          R.mipmap.core_live_portrait
        )
        liveGroup.visibility = View.VISIBLE
        // Status 1 and status 3 each get their own text and icon. Any other value, null included,
        // falls to the enter-live-room text and icon.
        when (item.liveStatus) {
          1 -> {
            liveStatusName.text = "前往预约直播"
            liveStatusIcon.setImageResource(R.mipmap.home_ic_live_yuyue)
          }
          3 -> {
            liveStatusName.text = "直播精彩回看"
            liveStatusIcon.setImageResource(R.mipmap.home_ic_live_back)
          }
          else -> {
            liveStatusName.text = "点击进入直播间"
            liveStatusIcon.setImageResource(R.mipmap.home_ic_living)
          }
        }
      } else {
        liveGroup.visibility = View.GONE
        videoTagView.setTagName(
          item.typeTag,
          item.interTag,
          R.mipmap.core_ic_right_arrow3
        )
      }
      // Types without a styled tag hide the tag view
      if (clickTips) {
        videoTagView.visibility = View.GONE
      } else {
        videoTagView.close()
      }
      time.text = StringUtil.second2String(item.duration)
      setLikeData(item)
      setSomeVisibility(item)
      setFollowData(item)
      setOrderData(item)
      if (mGlobalCleanFlag) {
        cleanScreen(item)
      } else {
        unCleanScreen(item)
      }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on uiHandler, so an expand
     * queued for a page prepared earlier is cancelled. This page's tag expands 600 ms after
     * preparation.
     */
    override fun onPrepared() {
      super.onPrepared()
      adapterGetter.uiHandler.removeCallbacksAndMessages(null)
      adapterGetter.uiHandler.postDelayed({
        videoTagView.expanded()
      }, 600)
      onPreparedListener?.invoke()
    }


  }

  /**
   * Nulls the five var callbacks; the menu, prepared and single-click listeners are vals and stay.
   * The global listeners are unregistered before super.destroy().
   */
  override fun destroy() {
    onCommentCallback = null
    onLikeCallback = null
    onFollowCallback = null
    onShareCallback = null
    onPlayCallback = null
    FollowUtil.unregister(mFollowCallback)
    VideoFavor.unregisterLikeCallback(mLikeCallback)
    VideoFavor.unregisterStarCallback(mStarCallback)
    super.destroy()
  }
}
