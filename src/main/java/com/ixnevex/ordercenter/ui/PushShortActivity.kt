/*
 * Screen for uploading a video, whose local path comes in the intent, with a title, an optional
 * order and an AI enhancement flag. onCreate shows the video with Glide and picks the order:
 * either the one preset in ServerConfig, with the field locked, or one the user chooses through
 * AddOrderActivity's result. pushVideo checks the inputs and then collects the view model's upload
 * flow in lifecycleScope, showing a loading dialog while it runs. Each value the flow emits posts
 * EventPushSucceed and closes the screen.
 */
package com.ixnevex.ordercenter.ui

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.util.keepScreenOn
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.event.EventPushSucceed
import com.ixnevex.ordercenter.ui.model.PushViewModel
import com.ixnevex.usercenter.utils.ServerConfig
import com.ixnevex.usercenter.utils.UITools
import com.ixnevex.ordercenter.view.DialogLoading
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import me.bravanex.android.activitylauncher.launchActivityForResult
import org.greenrobot.eventbus.EventBus

class PushShortActivity : BaseActivity() {

    /**
     * Obtained through ViewModelProvider, so the same instance is kept across configuration
     * changes of this activity.
     */
    private val mViewModel: PushViewModel by lazy { ViewModelProvider(this).get(PushViewModel::class.java) }

    private val mDialogLoading: DialogLoading by lazy { DialogLoading(this) }

    /**
     * 视频订单 id
     */
    private var orderId = 0L

    /**
     * 视频订单 标题
     */
    private var orderName = ""

    /**
     * 视频路径
     */
    private var videoSrcPath: String? = null

    /**
     * AI增强
     */
    private var aiQuality = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_short_push)
        keepScreenOn(true)
        UITools.initTitleBar(
            this,
            findViewById<FrameLayout>(R.id.title_container),
            resources.getColor(R.color.order_black_back1)
        )
        findViewById<ImageView>(R.id.image_back).setOnClickListener { finish() }

        // With no path extra, onCreate stops here, so no order is preset, initCos never runs and
        // no listeners are set.
        videoSrcPath = intent.getStringExtra("video_src_path") ?: return
        Glide.with(this).load(videoSrcPath).into(findViewById(R.id.image_video))

        // A preset order needs both a positive id and a non-empty name. The field is then disabled
        // so the order cannot be changed.
        if (ServerConfig.selectOrderId > 0 && !TextUtils.isEmpty(ServerConfig.selectOrderName)) {
            orderId = ServerConfig.selectOrderId
            orderName = ServerConfig.selectOrderName
            findViewById<TextView>(R.id.tv_order).apply {
                text = orderName
                isEnabled = false
            }
        } else {
            findViewById<TextView>(R.id.tv_order).isEnabled = true
        }

        mViewModel.initCos()
        // When this yields null, onCreate returns before setListener, so the buttons stay inert.
        val user = UITools.toLogin(this) ?: return
        user.memberId?.let { mViewModel.getUserInfo(it) }
        setListener()
    }

    private fun setListener() {
        findViewById<TextView>(R.id.tv_order).setOnClickListener {
            launchActivityForResult(AddOrderActivity::class.java) {
                val data = it.data
                // A result without data keeps whatever order was chosen before.
                data?.let {
                    // If the picker returns no id, this falls back to 0, the same value as "no
                    // order".
                    orderId = data.getLongExtra("order_id", 0)
                    orderName = data.getStringExtra("order_name").toString()
                    findViewById<TextView>(R.id.tv_order).text = orderName
                }
            }
        }

        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, isChecked ->
            aiQuality = if (isChecked) 1 else 0
        }

        findViewById<Button>(R.id.btn_push).setOnClickListener { pushVideo() }
    }

    private fun pushVideo() {
        val title = findViewById<EditText>(R.id.edit_title).text.toString().trim()
        if (TextUtils.isEmpty(title)) {
            UITools.toastShowLong(this, "标题不能为空")
            return
        }
        if (videoSrcPath == null) {
            UITools.toastShowLong(this, "封面图或视频地址不能为空")
            return
        }
        // orderId may still be 0 here when no order was preset or picked. onStart shows the dialog
        // before the upload begins. onCompletion hides it after success, error or cancellation.
        // Leaving lifecycleScope cancels the upload.
        mViewModel.uploadVide(orderId, title, videoSrcPath!!, aiQuality).onStart {
            mDialogLoading.show()
        }.onEach {
            EventBus.getDefault().post(EventPushSucceed())
            UITools.toastShowLong(this, "上传成功")
            finish()
        }.onCompletion {
            mDialogLoading.dismiss()
        }.launchIn(lifecycleScope)
    }

}
