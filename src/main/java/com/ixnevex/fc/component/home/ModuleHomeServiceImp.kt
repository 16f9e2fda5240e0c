package com.ixnevex.fc.component.home

import android.content.Context
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.ixnevex.fc.component.api.ModuleHomeService
import com.ixnevex.fc.component.api.pojo.BaseVideoItem
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.util.getDeviceUUID
import com.ixnevex.fc.component.core.view.ad.AdDialog
import com.ixnevex.fc.component.core.view.ad.AdFloatingView
import com.ixnevex.fc.component.core.view.dialog.LoadingDialog
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.home.repository.AppConfigRepository
import com.ixnevex.fc.component.home.repository.LiveTaskRepository
import com.ixnevex.fc.component.home.ui.DetailVideoPageActivity
import com.ixnevex.fc.component.home.ui.link.TVLinkActivity
import com.ixnevex.fc.component.home.ui.play.BaseLiveActivity
import com.ixnevex.fc.component.home.ui.play.PlayDetailActivity
import com.ixnevex.fc.component.home.ui.play.PlayVerticalActivity
import com.ixnevex.fc.component.home.ui.play.VSMPlayDetailActivity
import com.ixnevex.fc.component.home.web.TVBrowserActivity
import com.ixnevex.fc.component.home.zhuohe.ZHBridge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Implements ModuleHomeService: most methods only forward their arguments to a screen's start
 * helper, while showAd and toStoreH5 first fetch data in a cold flow collected on the caller's
 * scope and then show UI from the result.
 */
class ModuleHomeServiceImp : ModuleHomeService {

    override fun toLive(context: Context, id: Long) {
        PlayVerticalActivity.live(context, id)
    }

    override fun toFullViewLive(context: Context, id: Long, portrait: Boolean) {
    }

    override fun toMultipleViewLive(context: Context, id: Long, portrait: Boolean) {
        // Portrait maps to mode 2 and landscape to mode 1; VSMPlayDetailActivity is passed as the
        // screen class to open.
        BaseLiveActivity.start(
            context,
            id,
            if (portrait) 2 else 1,
            VSMPlayDetailActivity::class.java
        )
    }

    override fun toDetail(context: Context, item: BaseVideoItem) {
        // The shared BaseVideoItem is copied into this module's VideoItem, because
        // PlayDetailActivity.play is called with a VideoItem.
        val videoItem = VideoItem()
        videoItem.copy2VideoItem(item)
        PlayDetailActivity.play(context, videoItem)
    }

    override fun toTVLink(context: Context, url: String) {
        TVLinkActivity.start(context, url)
    }

    override fun toThousandLive(activity: FragmentActivity, baseUrl: String) {
        // A new ZHBridge is built around the activity on every call, so no bridge state is kept
        // between calls.
        ZHBridge(activity).start(baseUrl)
    }

    /**
     * 跳转作品详情页
     */
    override fun toVideoDetail(context: Context, videoId: Long,commentId:Long?) {
        DetailVideoPageActivity.toVideoDetail(context, videoId,commentId)
    }

    override fun toFeedPage(context: Context, feedId: Long, type: Int) {
        DetailVideoPageActivity.toFeedPage(
            context,
            feedId,
            type
        )
    }


    override fun showAd(
        context: Context,
        scope: CoroutineScope,
        userId: String?,
        type: Int,
        categoryType: String?,
        floatParent: FrameLayout?
    ) {
        // Nothing runs until launchIn subscribes on the given scope; with no flowOn, the device id
        // lookup and the ad request run in that scope's context, and cancelling the scope drops
        // both the request and any later display.
        flow {
            val devid = getDeviceUUID(context)
            val configRepository = AppConfigRepository()
            val adInfo = configRepository.getAdInfo(userId, type, categoryType, devid)
            emit(adInfo)
        }.onEach {
            // An ad is shown only when it has an id, since that id is what notShowAd reports when
            // the user opts out; a null id ends the flow with no UI.
            it.id?.let { id ->
                val url = it.jumpConfig?.h5?.addr
                val imgUrl = it.thumb
                // Comparing with true makes a missing adConfig, notShow or value count as false.
                val notShowAgain = it.adConfig?.notShow?.value == true
                val devId = getDeviceUUID(context)
                // Type 1 shows a dialog and type 2 a floating view; any other type shows nothing,
                // and type 2 with a null floatParent also shows nothing.
                when (type) {
                    1 -> {
                        AdDialog(
                            context,
                            url,
                            imgUrl,
                            notShowAgain,
                            onNotShowAd = {
                                notShowAd(scope, id, devId)
                            }
                        ).show()
                    }
                    2 -> {
                        floatParent?.let {
                            AdFloatingView(
                                url,
                                imgUrl,
                                notShowAgain,
                                onNotShowAd = {
                                    notShowAd(scope, id, devId)
                                }
                            ).show(it)
                        }
                    }
                }
            }
        }
            .catch {
                // Because catch sits after onEach, it also receives errors thrown while building
                // or showing the ad views, not just failures of the request; all of them are only
                // printed.
                it.printStackTrace()
            }
            .launchIn(scope)
    }

    /**
     * The opt-out report is launched on Dispatchers.IO in the same scope, so if that scope is
     * already cancelled the report is not sent.
     */
    private fun notShowAd(scope: CoroutineScope, id: Long, devId: String?) {
        scope.launch(Dispatchers.IO) {
            try {
                AppConfigRepository().notShowAd(id, devId)
            } catch (e: Exception) {
                // a failed report is ignored
            }
        }
    }

    override fun toUserVideoDetail(
        context: Context,
        matrixId: Long,
        userType: String,
        currentPosition: Int,
        currentPage: Int,
        pageSize: Int,
        list: ArrayList<out BaseVideoItem>?
    ) {
        // All paging arguments and the optional list are forwarded unchanged.
        DetailVideoPageActivity.userVideoDetail(
            context,
            matrixId,
            userType,
            currentPosition,
            currentPage,
            pageSize,
            list
        )
    }

    override fun toSearchListDetail(
        context: Context,
        searchType: Int,
        searchKeyWord: String?,
        currentPosition: Int,
        currentPage: Int,
        pageSize: Int,
        list: ArrayList<out BaseVideoItem>?
    ) {
        DetailVideoPageActivity.searchListDetail(
            context,
            searchType,
            searchKeyWord,
            currentPosition,
            currentPage,
            pageSize,
            list
        )
    }

    override fun toOrderDetailList(
        context: Context,
        orderId: Long,
        currentPosition: Int,
        currentPage: Int,
        pageSize: Int,
        list: ArrayList<out BaseVideoItem>?
    ) {
        DetailVideoPageActivity.orderDetail(
            context,
            orderId,
            currentPosition,
            currentPage,
            pageSize,
            list
        )
    }

    override fun toStoreH5(context: Context, scope: CoroutineScope, userId: String?) {
        // The dialog is created up front so that onStart and onCompletion act on the same
        // instance.
        val loadingDialog = LoadingDialog(context, false)
        flow {
            val liveTaskRepository =
                LiveTaskRepository()
            val devid: String = getDeviceUUID(context)
            val orderBean = liveTaskRepository.getStoreH5(userId, devid)
            // Only the url of the returned bean is emitted, so exactly one browser screen opens
            // per successful call.
            emit(orderBean.url)
        }.onStart {
            // Shown before the request begins, so the user sees loading for the whole network
            // call.
            loadingDialog.show()
        }.onEach { url ->
            TVBrowserActivity.start(context, url)
        }.onCompletion {
            // onCompletion runs on success, failure and cancellation, so the dialog is always
            // dismissed; being upstream of catch, it runs before the error toast appears.
            loadingDialog.dismiss()
        }.catch {
            // NetDataUtil.getMessage turns the thrown error into the toast text; the error is not
            // rethrown, so the scope keeps running.
            Toast.makeText(
                context,
                NetDataUtil.getMessage(it),
                Toast.LENGTH_SHORT
            ).show()
        }.launchIn(
            scope
        )
    }
}
