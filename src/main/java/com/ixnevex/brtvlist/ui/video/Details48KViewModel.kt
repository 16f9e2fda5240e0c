/*
 * A view model for a detail screen that gets its list, user, VIP and like operations by delegating
 * each interface to a new use-case instance, one built with the application context. It records
 * views and submits watch events on viewModelScope. VIP status comes from a router call wrapped as
 * a suspending value. checkVipStatus turns that call into a flow that stores each result in isVip,
 * and obtainOpenVipRes reads the status from a returned Intent. Every write to isVip is also
 * copied to Video48KDetailPlayer.sIsVip.
 */
package com.ixnevex.brtvlist.ui.video

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import com.ixnevex.brtvlist.player.Video48KDetailPlayer
import com.ixnevex.brtvlist.usecase.ILikeUseCase
import com.ixnevex.brtvlist.usecase.IList48KUseCase
import com.ixnevex.brtvlist.usecase.IUserUseCase
import com.ixnevex.brtvlist.usecase.IVipUseCase
import com.ixnevex.brtvlist.usecase.LikeUseCase
import com.ixnevex.brtvlist.usecase.List48KUseCase
import com.ixnevex.brtvlist.usecase.UserUseCase
import com.ixnevex.brtvlist.usecase.VipUseCase
import com.ixnevex.fc.component.core.app.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import me.bravanex.android.router.Router
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 48k的详情页 viewModel
 */
class Details48KViewModel(application: Application) : BaseViewModel(application),
    IList48KUseCase by List48KUseCase(),
    IUserUseCase by UserUseCase(),
    IVipUseCase by VipUseCase(),
    ILikeUseCase by LikeUseCase(application.applicationContext) {
    /**
     * 是否是VIP
     */
    var isVip = false
        /**
         * The setter is private, so only obtainOpenVipRes and checkVipStatus change the value, and
         * each change reaches the player field too.
         */
        private set(value) {
            Video48KDetailPlayer.sIsVip = value
            field = value
        }

    fun obtainOpenVipRes(data: Intent?): Boolean {
        // A null Intent or a missing "open_succeed" extra yields false, so it clears an earlier
        // true.
        isVip = data?.getBooleanExtra("open_succeed", false) ?: false
        return isVip
    }
    /**
     * 增加点播量
     * @param videoId vodId
     */
    fun addVideoScan(videoId: Long?) {
        // A null id skips the request entirely.
        if (videoId != null) {
            // Errors from the flow are printed and swallowed, and the empty onEach only lets
            // launchIn collect it.
            incVideoScan(videoId).onEach { }.catch { it.printStackTrace() }
                .launchIn(viewModelScope)
        }
    }

    /**
     * 点播某个视频播放时需要提交事件
     * @param title 视频名称
     */
    fun add48KWatchEvent(title: String?) {
        // Null and empty titles are both skipped.
        if (title?.isNotEmpty() == true) {
            viewModelScope.launch {
                submitEvent48K(title)
            }
        }
    }

    /**
     * 检查是否是vip，流式
     */
    fun checkVipStatus(context: Context, lifecycle: Lifecycle): Flow<Boolean> {
        // The flow is cold, so each collection makes a new router call. A failed check throws to
        // the collector and leaves isVip unchanged.
        return flow<Boolean> {
            emit(checkVip(context, lifecycle))
        }.onEach {
            isVip = it
        }
    }

    /**
     * 检查是否vip
     */
    private suspend fun checkVip(context: Context, lifecycle: Lifecycle) =
        suspendCancellableCoroutine<Boolean> {
            // A result code of 0 resumes with the "is_vip" boolean, and any other code resumes
            // with an exception.
            Router.build("/user/handler/checkVipStatus")
                .setRouteCallback { result ->
                    if (result.resultCode == 0) {
                        it.resume(result.getBoolean("is_vip"))
                    } else {
                        it.resumeWithException(IllegalArgumentException("获取状态失败"))
                    }
                }.start(context, lifecycle)
        }
}
