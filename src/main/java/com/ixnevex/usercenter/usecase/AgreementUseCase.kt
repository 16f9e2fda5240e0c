/*
 * Decides whether the stored agreement display time is still current against server publish times,
 * and records a new display time. checkAgreementStatus reads the local timestamp from shared
 * preferences on IO and, when it is positive, compares it with the later of two server article
 * times. updateShowTime writes the current time in its own scope, which clearUseCase closes.
 */
package com.ixnevex.usercenter.usecase

import android.content.Context
import android.util.Log
import com.ixnevex.usercenter.repository.SettingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip
import me.bravanex.android.devkit.utils.SPEditor
import kotlin.math.max

class AgreementUseCase(private val context: Context) : IAgreementUseCase {

    companion object {
        private const val SP_AGREEMENT_NAME = "sp_agreement"
        private const val KEY_SHOW_TIME = "show_time"
    }

    private val mRepository = SettingRepository()

    /**
     * Lazy, so if updateShowTime never ran, clearUseCase creates the scope only to close it.
     */
    private val mScope: UseCaseCoroutineScope by lazy {
        UseCaseCoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    override fun checkAgreementStatus(): Flow<Boolean> {
        return flow {
            val showTime = SPEditor(context.applicationContext, SP_AGREEMENT_NAME)
                .getLong(KEY_SHOW_TIME)
            // A stored time of zero or less emits true without any server request.
            emit(showTime)
        }.flatMapMerge { time ->
            if (time <= 0L) flow { emit(true) }
            else compareWithServer(time)
        }.flowOn(Dispatchers.IO)
    }

    // 与服务器协议发布时间对比，本地显示时间不晚于服务器时间时返回 true
    private fun compareWithServer(lastTime: Long): Flow<Boolean> {
        return mRepository.flowPrivacyArticle()
            .zip(mRepository.flowReliefArticle()) { privacy, relief ->
                val serverTime =
                    1000L * (max(privacy.pushTime ?: 0L, relief.pushTime ?: 0L))
                lastTime <= serverTime
            }
    }

    override fun updateShowTime() {
        // catch sits after onEach, so a failing preference write is printed instead of reaching
        // mScope.
        flow {
            SPEditor(context.applicationContext, SP_AGREEMENT_NAME).beginTransaction()
                .put(KEY_SHOW_TIME, System.currentTimeMillis()).apply()
            emit(true)
        }
            .flowOn(Dispatchers.IO)
            .onEach { Log.d("TAGTAG", "更新协议时间成功") }
            .catch { it.printStackTrace() }
            .launchIn(mScope)
    }

    override fun clearUseCase() {
        try {
            mScope.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
