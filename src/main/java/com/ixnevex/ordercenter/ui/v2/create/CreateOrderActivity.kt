/*
 * Lets the user compose and publish an order with a title, an optional intro, a point reward and a
 * deadline chosen from a four-column grid. On creation it wires the views, attaches LiveData
 * observers and then asks CreateOrderViewModel for the deadline list and the user's point balance.
 * Publishing validates the inputs, shows a loading dialog and calls saveOrder. The publishRes
 * result closes the dialog and, on success, opens CreateSuccessActivity and finishes this screen.
 */
package com.ixnevex.ordercenter.ui.v2.create

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.ui.CreateSuccessActivity
import com.ixnevex.ordercenter.view.CouponInputView
import com.ixnevex.ordercenter.view.DialogLoading
import com.ixnevex.ordercenter.view.GridSpace
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper
import com.ixnevex.fc.component.core.app.BaseActivity

class CreateOrderActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(
                    Intent(context, CreateOrderActivity::class.java)
            )
        }
    }

    private val mViewModel by lazy {
        ViewModelProvider(this).get(CreateOrderViewModel::class.java)
    }
    private val mAdapter by lazy {
        DeadlineAdapter()
    }
    private val mLoading by lazy {
        DialogLoading(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_create_order)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.toolbar))

        // Observers are registered before the two queries start, so their results and any error
        // messages reach the screen.
        initViews()
        setListener()
        observeAll()

        mViewModel.queryTermList()
        mViewModel.queryUserInfo()
    }

    private fun initViews() {
        findViewById<RecyclerView>(R.id.rv_deadline).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_deadline).addItemDecoration(
                GridSpace(SizeUtils.dp2px(this, 5f), SizeUtils.dp2px(this, 10f)))
        findViewById<RecyclerView>(R.id.rv_deadline).adapter = mAdapter
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener { onBackPressed() }
        // Checks run in the order title, reward, deadline and stop at the first failure with a
        // toast; the intro may be empty or null and is passed through as is.
        findViewById<Button>(R.id.btn_publish).setOnClickListener {
            val title = findViewById<EditText>(R.id.et_title).text?.toString()
            if (title.isNullOrEmpty()) {
                Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val intro = findViewById<EditText>(R.id.et_intro).text?.toString()
            val reward = findViewById<CouponInputView>(R.id.coupon_input_view).getPoint()
            if (reward <= 0) {
                Toast.makeText(this, "请输入点券", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Takes the id of the adapter's selected deadline item; with nothing selected, the
            // elvis branch shows a toast and leaves the click handler.
            val timeId = mAdapter.getSelected()?.id ?: run {
                Toast.makeText(this, "请选择悬赏期", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            mLoading.show()
            mViewModel.saveOrder(title, intro, timeId, reward)
        }
    }

    private fun observeAll() {
        mViewModel.msg.observe(this, Observer {
            Toast.makeText(this, it ?: "", Toast.LENGTH_SHORT).show()
        })
        mViewModel.deadlineList.observe(this, Observer {
            // A null or empty list leaves the items already shown in place instead of clearing the
            // grid.
            if (!it.isNullOrEmpty()) {
                mAdapter.mData.clear()
                mAdapter.mData.addAll(it)
                mAdapter.notifyDataSetChanged()
            }
        })
        mViewModel.user.observe(this, Observer {
            // A null point balance is both shown and passed on as 0.
            findViewById<TextView>(R.id.tv_coupon).text = "点券余额 %d".format(it.point ?: 0)
            findViewById<CouponInputView>(R.id.coupon_input_view).myPoint = it.point ?: 0
        })
        mViewModel.publishRes.observe(this, Observer {
            // The dialog is dismissed for both outcomes; on failure the user stays here with the
            // inputs intact, and the error arrives as a toast through msg.
            if (mLoading.isShowing) mLoading.dismiss()
            if (it) {
                startActivity(Intent(this, CreateSuccessActivity::class.java))
                finish()
            }
        })
    }

    /**
     * Shows the number followed by a fixed suffix, with only the number's characters drawn at 20
     * dp and in orange (255, 154, 0); the exclusive spans do not grow when text is inserted at
     * their edges.
     */
    private fun setRbText(textView: TextView, number: String) {
        val text = "%s点券".format(number)
        val ss = SpannableString(text)
        val sizeSpan = AbsoluteSizeSpan(20, true)
        val colorSpan = ForegroundColorSpan(Color.rgb(255, 154, 0))
        ss.setSpan(sizeSpan, 0, number.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(colorSpan, 0, number.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = ss
    }


    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity it
        // is attached to.
        if (mLoading.isShowing) mLoading.dismiss()
        super.onDestroy()
    }
}
