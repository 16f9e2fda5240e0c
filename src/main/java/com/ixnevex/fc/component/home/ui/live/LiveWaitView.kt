/*
 * Builds and drives the pre-live waiting panel, which shows the host, start time, title,
 * description, subscriber count, a subscribe button and a countdown to the start. The owner
 * constructs it with a parent, a lifecycle scope and two callbacks, then calls setData and show.
 * setData fills the views, starts the countdown and wires the subscribe button. The countdown and
 * subscribe jobs both run in the given scope. dismiss cancels both jobs, and the countdown calls
 * downTimeFunction and then dismisses itself once the start time has passed.
 */
package com.ixnevex.fc.component.home.ui.live

import android.text.Layout
import android.text.StaticLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.Utils
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.LiveDetailWrap
import com.ixnevex.fc.component.home.repository.LiveRepository
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LiveWaitView(
    parent: ViewGroup,
    private val scope: LifecycleCoroutineScope,
    private val flowFunction: () -> Unit,
    private val downTimeFunction: () -> Unit
) {
    /**
     * Inflated without attaching so that init can add it to the parent explicitly; it starts
     * hidden until show() is called.
     */
    private val mView = LayoutInflater.from(parent.context)
        .inflate(R.layout.home_layout_live_wait, parent, false)
    private val imvHead = mView.findViewById<ImageView>(R.id.imv_wait_head)
    private val tvName = mView.findViewById<TextView>(R.id.tv_wait_name)
    private val waitFlow = mView.findViewById<View>(R.id.wait_follow)
    private val tvTime = mView.findViewById<TextView>(R.id.tv_wait_time)

    private val tvTitle = mView.findViewById<TextView>(R.id.tv_wait_title)

    private val tvDownTime = mView.findViewById<TextView>(R.id.tv_wait_down_time)
    private val tvAppointment = mView.findViewById<TextView>(R.id.tv_wait_appointment)
    private val tvAppointmentNum = mView.findViewById<TextView>(R.id.tv_wait_appointment_num)
    private val tvIntro = mView.findViewById<TextView>(R.id.tv_wait_intro)
    private val tvExpanded = mView.findViewById<TextView>(R.id.tv_expanded)
    private val introTitle = mView.findViewById<View>(R.id.tv_wait_intro_title)
    private val btnIcon = mView.findViewById<ImageView>(R.id.imv_btn_icon)
    private val llBtn = mView.findViewById<View>(R.id.ll_btn)
    /**
     * Holds the latest subscribe request so that a repeated tap cancels the earlier one before
     * starting another.
     */
    private var downJob: Job? = null
    /**
     * Holds the running countdown; downTime and dismiss cancel it.
     */
    private var countDownJob: Job? = null

    init {

        mView.isVisible = false
        parent.addView(mView)
        waitFlow.singleClick {
            flowFunction.invoke()
        }
    }

    fun setData(detailWrap: LiveDetailWrap) {
        val intro = detailWrap.intro
        val detail = detailWrap.detail
        Glide.with(imvHead).load(intro.matrixLogo).apply(RequestOptions().transform(CircleCrop()))
            .into(imvHead)
        tvName.text = intro.matrixName
        tvTime.text =
            String.format("开始时间 %s", detail.startTime ?: "")
        // The follow button is shown for any followed value other than 1, including null.
        if (intro.followed != 1) {
            waitFlow.isVisible = true
        } else {
            waitFlow.isVisible = false
        }
        tvTitle.text = detail.name

        val desc = intro.desc
        setExpandedView(tvIntro, tvExpanded, desc)
        if (desc.isNullOrEmpty()) {
            // Invisible rather than gone, so the heading keeps its space when there is no
            // description.
            introTitle.isInvisible = true
        } else {
            introTitle.isVisible = true
        }
        tvAppointmentNum.text = String.format("%d人已预约", detail.subscribeCount ?: 0)

        // Any status other than 1, null included, counts as not subscribed and leaves the button
        // enabled.
        if (detail.subscribeStatus != 1) {
            tvAppointment.text = "开播预约"
            btnIcon.isVisible = true
            llBtn.isEnabled = true
        } else {
            tvAppointment.text = "已预约"
            llBtn.isEnabled = false
            btnIcon.isVisible = false
        }
        // May dismiss the whole panel at once when the start time is missing or already past; a
        // null start time only cancels the old countdown.
        downTime(detail.startTime)
        // Registered again on each setData call, so taps always use the id from the latest data.
        llBtn.singleClick {
            fastsubscribe(detail.id)
        }
    }

    fun show() {
        mView.isVisible = true
    }

    fun dismiss() {
        downJob?.cancel()
        countDownJob?.cancel()
        mView.isVisible = false
    }

    fun invisible() {
        // Unlike dismiss, this keeps the layout space and leaves the jobs running.
        mView.visibility = View.INVISIBLE
    }

    fun visible() {
        // Only restores a view hidden by invisible(); a view that dismiss has set to gone stays
        // hidden.
        if (mView.visibility == View.INVISIBLE) mView.visibility = View.VISIBLE
    }

    private val repository by lazy {
        LiveRepository()
    }

    fun updateFlow() {
        waitFlow.isVisible = false
    }

    /**
     * Runs only inside the block passed to LibUserManager.checkLogin. On success it switches the
     * button to the same subscribed state that setData uses for status 1, and on failure it shows
     * a toast built from the error.
     */
    private fun fastsubscribe(id: Long?) {
        val activity = Utils.getFragmentActivity(llBtn.context) ?: return
        LibUserManager.checkLogin(activity) {
            downJob?.cancel()
            downJob = repository.fastsubscribe(id).onEach {
                tvAppointment.text = "已预约"
                llBtn.isEnabled = false
                btnIcon.isVisible = false
            }.catch {
                it.printStackTrace()
                Toast.makeText(llBtn.context, NetDataUtil.getMessage(it), Toast.LENGTH_SHORT)
                    .show()
            }.launchIn(scope)
        }
    }

    private fun downTime(startTime: String?) {
        countDownJob?.cancel()
        if (startTime == null) return
        // Any parse failure or null result becomes 0, which the next check treats as past and
        // dismisses.
        val startTimeMill = try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).parse(startTime)?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
        if (startTimeMill <= 0 || startTimeMill - System.currentTimeMillis() <= 0) {
            dismiss()
            return
        }
        countDownJob = flow {
            while (true) {
                // Integer division truncates toward zero, so -500 ms gives 0. The value turns
                // negative only once at least one full second has passed since the start.
                val down = (startTimeMill - System.currentTimeMillis()) / 1000
                emit(down)
                if (down < 0) break
                delay(1000)
            }
        }
            .flowOn(Dispatchers.IO)
            .onEach {
                if (it >= 0) {
                    // For example, 3725 seconds gives hour 1, min 125/60 = 2 and sec 5, which
                    // shows as 01:02:05.
                    val hour = it / 3600
                    val min = it % 3600 / 60
                    val sec = it % 3600 % 60
                    tvDownTime.text = String.format("倒计时 %02d:%02d:%02d", hour, min, sec)
                } else {
                    // Reached once, on the first negative value, because the loop breaks right
                    // after emitting it.
                    downTimeFunction.invoke()
                    this.dismiss()
                }
            }
            .catch {
                it.printStackTrace()
            }.launchIn(scope)
    }

    private fun setExpandedView(textView: TextView, expandedView: TextView, originText: String?) {
        if (originText.isNullOrEmpty()) {
            expandedView.isInvisible = true
            return
        } else {
            // Deferred until the view has been laid out, so width is measured rather than 0.
            textView.post {
                //判断是否展开按钮
                val maxLine = textView.maxLines
                val textPaint = textView.paint
                val textWidth = textView.width
                // Lays out the full text at the view's real width and paint to count how many
                // lines it would need with no line limit.
                val textLine = StaticLayout(
                    originText, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL,
                    1.0f, 0.0f, false
                )
                // The toggle is shown only when the text needs more lines than the current
                // maxLines allows.
                if (textLine.lineCount <= maxLine) {
                    expandedView.isInvisible = true
                } else {
                    expandedView.isVisible = true
                }
                textView.text = originText
            }
        }
        expandedView.singleClick {
            // Any finite limit counts as collapsed, so a tap expands to unlimited lines. Otherwise
            // the tap collapses to exactly 4 lines, whatever maxLines the layout started with.
            if (textView.maxLines != Int.MAX_VALUE) {
                textView.maxLines = Int.MAX_VALUE
                expandedView.text = "收起"
                expandedView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(
                        expandedView.context,
                        R.drawable.home_ic_shangla
                    ), null
                )
            } else {
                textView.maxLines = 4
                expandedView.text = "展开"
                expandedView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(
                        expandedView.context,
                        R.drawable.home_ic_xiala
                    ), null
                )
            }
        }
    }

}
