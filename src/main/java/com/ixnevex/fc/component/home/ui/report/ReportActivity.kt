package com.ixnevex.fc.component.home.ui.report

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.glide.Glide4Engine
import com.ixnevex.fc.component.core.view.dialog.LoadingDialog
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlin.math.max

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

import me.bravanex.android.devkit.utils.StatusBarHelper

/**
 * Screen for reporting one video: it loads reason options into a two-column grid, collects a
 * description and up to four picked images, and sends all of it through ReportViewModel.commit.
 */
class ReportActivity : BaseActivity() {
	/**
	 * The video fields are filled from intent extras in initData; a missing id or type stays 0.
	 */
	private var mVideoId: Long = 0
	private var mVideoType: Int = 0
	private var mVideoTitle: String? = null
	/**
	 * Created lazily through ViewModelProvider, so the instance is scoped to this activity.
	 */
	private val mViewModel by lazy {
		ViewModelProvider(this).get(ReportViewModel::class.java)
	}
	private val mAdapter by lazy {
		ReportReasonAdapter()
	}
	/**
	 * Holds the picked images plus a trailing slot with isCamera set; setImageItem inserts new
	 * images before that slot, so it stays last.
	 */
	private val mImgAdapter by lazy {
		ReportImgAdapter()
	}

	private val mRxPermissions by lazy {
		RxPermissions(this)
	}

	private val mLoading by lazy {
		LoadingDialog(this)
	}

	/**
	 * initViews attaches both adapters before initData starts the config flow that fills the
	 * reason list.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.home_activity_report)
		StatusBarHelper.translucent(this)
		StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.toolbar_layout))
		initViews()
		setListener()
		initData()
	}

	private fun initData() {
		mVideoId = intent?.getLongExtra("video_id", 0L) ?: 0L
		mVideoType = intent?.getIntExtra("video_type", 0) ?: 0
		mVideoTitle = intent?.getStringExtra("video_title")
		mViewModel.getReportConfig()
			.onEach {
				// Each entry of the config's type list becomes a ReportReason; if type is null,
				// the reason list is left unchanged.
				it.type?.map { s ->
					ReportReason(s)
				}?.let { list ->
					mAdapter.resetData(list)
					mAdapter.notifyDataSetChanged()
				}
			}
			.catch {
				// Errors are only printed, so on failure the reason grid stays empty.
				it.printStackTrace()

			}
			.launchIn(lifecycleScope)
	}

	private fun setListener() {
		findViewById<ImageView>(R.id.imv_back).setOnClickListener {
			onBackPressed()
		}
		findViewById<EditText>(R.id.et_input)
			.addTextChangedListener(object : TextWatcher {
				override fun beforeTextChanged(
					s: CharSequence?,
					start: Int,
					count: Int,
					after: Int
				) {

				}

				// Shows the current length against 200, for example 37 characters gives "37/200".
				override fun afterTextChanged(s: Editable?) {
					findViewById<TextView>(R.id.tv_txt_num).text =
						String.format("%d/200", s?.length ?: 0)
				}

				override fun onTextChanged(
					s: CharSequence?,
					start: Int,
					before: Int,
					count: Int
				) {

				}
			})
		// The commit button and the done text both route to commitReport.
		findViewById<Button>(R.id.btn_commit)
			.singleClick { commitReport() }

		findViewById<TextView>(R.id.tv_done)
			.singleClick { commitReport() }


	}

	private fun initViews() {
		findViewById<RecyclerView>(R.id.recycler_view)
			.layoutManager = GridLayoutManager(this, 2)
		findViewById<RecyclerView>(R.id.recycler_view)
			.adapter = mAdapter

		mImgAdapter.setOnItemClickListener { _, item, _ ->
			if (item.isCamera) {
				// itemCount includes the trailing slot, so 5 means four images are already present
				// and the picker is not opened.
				if (mImgAdapter.itemCount >= 5) {
					toast("最多上传4个")
					return@setOnItemClickListener
				}
				pickImage()
			}
		}
		// The list starts with a single default ReportImage, the slot that setImageItem inserts in
		// front of.
		mImgAdapter.resetData(
			listOf(ReportImage())
		)
		findViewById<RecyclerView>(R.id.rv_pic)
			.layoutManager = GridLayoutManager(this, 5)
		findViewById<RecyclerView>(R.id.rv_pic)
			.adapter = mImgAdapter
	}

	private fun toast(msg: String) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
	}

	/**
	 * A reason is checked first, then the text; whitespace-only text passes TextUtils.isEmpty. On
	 * success the flow shows a toast and closes the screen. onCompletion dismisses the dialog on
	 * both success and error. The catch comes after onCompletion, so it handles errors from commit
	 * and shows the failure toast.
	 */
	internal fun commitReport() {
		val type = mAdapter.selectedItem?.reason?.value
		val text = findViewById<EditText>(R.id.et_input)
			.text.toString()
		if (null == type) {
			toast("选择举报类型")
			return
		}
		if (TextUtils.isEmpty(text)) {
			toast("输入描述")
			return
		}
		mViewModel.commit(
			text,
			mVideoType,
			mImgAdapter.imageList, type,
			mVideoId,
			mVideoTitle
		)
			.onStart {
				mLoading.show()
			}
			.onEach {
				toast("举报成功")
				onBackPressed()
			}
			.onCompletion {
				mLoading.dismiss()
			}
			.catch {
				it.printStackTrace()
				toast("举报失败")
			}
			.launchIn(lifecycleScope)

	}

	private fun pickImage() {
		mRxPermissions.request(
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA
		).subscribe {
			if (it) {
				// The remaining allowance is clamped at zero; with one image already picked, three
				// more can be selected.
				val maxSelectable = max(4 - mImgAdapter.imageList.size, 0)
				Matisse.from(this@ReportActivity)
					.choose(MimeType.ofImage())
					.showSingleMediaType(true)
					.theme(R.style.home_Theme_Pick_Photo)
					.countable(true)
					.maxSelectable(maxSelectable)
					.capture(true)
					.captureStrategy(
						CaptureStrategy(true, "$packageName.FcFileProvider")
					).run {
						thumbnailScale(0.7f)
						imageEngine(Glide4Engine())
						forResult(REQUEST_CHOOSE_PHOTO)
					}
			} else {
				Toast.makeText(this@ReportActivity, "获取权限失败", Toast.LENGTH_SHORT).show()
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Cancelled results, or results with no data, are ignored.
		if (resultCode == RESULT_OK && null != data) {
			when (requestCode) {
				REQUEST_CHOOSE_PHOTO -> {
					setImageItem(Matisse.obtainResult(data))
				}
				else -> {}
			}

		}
	}

	private fun setImageItem(uris: List<Uri>?) {
		if (uris.isNullOrEmpty()) return
		// startPos is the trailing slot's index. With two images plus the slot, itemCount is 3 and
		// startPos is 2, so new images go in at 2 and the slot moves after them.
		val startPos = mImgAdapter.itemCount - 1
		mImgAdapter.addData(
			startPos,
			uris.map {
				ReportImage().apply {
					isCamera = false
					uri = it
				}
			}
		)

		mImgAdapter.notifyItemRangeInserted(startPos, uris.size)
		if (mImgAdapter.itemCount > 1) {
			// 刷新最后一项
			mImgAdapter.notifyItemChanged(mImgAdapter.itemCount - 1, "")
		}
	}

	override fun onDestroy() {
		// Dismissing first keeps the dialog from staying attached to a window that is being
		// destroyed.
		mLoading.dismiss()
		super.onDestroy()
	}

	companion object {
		/**
		 * Matched in onActivityResult to route the picker's result to setImageItem.
		 */
		private const val REQUEST_CHOOSE_PHOTO = 2
		@JvmStatic
		fun start(context: Context, videoItem: VideoItem) {
			val intent = Intent(context, ReportActivity::class.java)
			intent.putExtra("video_type", videoItem.type ?: 0)
			intent.putExtra("video_id", videoItem.id ?: 0L)
			intent.putExtra("video_title", videoItem.name ?: 0L)
			context.startActivity(intent)
		}

	}
}
