/*
 * Wraps the Tencent AAI short-speech client to turn microphone audio into one final text string.
 * The client is built once at construction from LibServerConfig credentials; start, stop and
 * cancel then send work to it on an IO coroutine scope. The state listener records the id of the
 * request that began recording, and later stop, cancel and start calls target that id. Only the
 * final text from onSuccess reaches the callback set with setCallback, after one trailing period
 * is trimmed. Failures and timeouts are only logged. destroy clears the callback, ends the
 * request, cancels the scope and releases the client.
 */
package com.ixnevex.fc.component.core.view.keyboard

import android.content.Context
import android.util.Log

import com.ixnevex.fc.component.core.LibServerConfig
import com.tencent.aai.AAIClient
import com.tencent.aai.audio.data.AudioRecordDataSource
import com.tencent.aai.auth.LocalCredentialProvider
import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ServerException
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.listener.AudioRecognizeTimeoutListener
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult
import com.tencent.aai.model.type.AudioRecognizeConfiguration
import com.tencent.aai.model.type.AudioRecognizeTemplate
import com.tencent.aai.model.type.EngineModelType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * DESC     ：腾讯云短语音
 */
class Speech(context: Context) {

    companion object {
        private const val TAG = "Speech"
    }

    /**
     * SupervisorJob keeps the scope alive when one launched job fails, so later start, stop and
     * cancel calls can still launch.
     */
    private val mScope: SpeechCoroutineScope = SpeechCoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Written by the SDK's onStartRecord callback and read inside IO coroutines, so it is
     * volatile. It stays 0 until a recording has started.
     */
    @Volatile
    private var mCurrentRequestId: Int = 0
    /**
     * Receives the final recognized text, which may be null.
     */
    private var mCallback: ((result: String?) -> Unit)? = null
    /**
     * Stays null if the constructor throws, and then every call made through it with ?. does
     * nothing.
     */
    private var aaiClient: AAIClient? = null

    init {
        // 初始化sdk
        initSdk(
            context.applicationContext,
            LibServerConfig.SPEECH_ID,
            LibServerConfig.SPEECH_SECRET_ID,
            LibServerConfig.SPEECH_SECRET_KEY
        )
    }

    private fun initSdk(
        context: Context,
        appId: Int,
        secretId: String,
        secretKey: String
    ) {
        // Returns early when a client already exists, so a second call never replaces it.
        if (aaiClient != null) return
        // 创建请求凭证
        val localCredentialProvider: LocalCredentialProvider = LocalCredentialProvider(secretKey)
        // 创建AAIClient
        try {
            // The same secretKey goes both to the credential provider and to the client. Any
            // exception is printed and swallowed.
            aaiClient = AAIClient(
                context,
                appId,
                0,
                secretId,
                secretKey,
                localCredentialProvider
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Each call builds a fresh request whose PCM source is an AudioRecordDataSource, so recording
     * starts inside the SDK once the request begins.
     */
    fun start() {
        // Ends any previous recognition by the last recorded request id before a new one starts.
        // Both calls run in order in one coroutine.
        // 创建请求参数
        var audioRecognizeRequest: AudioRecognizeRequest =
            AudioRecognizeRequest.Builder()
                .pcmAudioDataSource(AudioRecordDataSource(false)) // 传入pcm音频数据源
                .template(
                    AudioRecognizeTemplate(
                        EngineModelType.EngineModelType16K.type,
                        0
                    )
                ) // 录音模型
                .setFilterDirty(0)
                .setFilterModal(0)
                .setFilterPunc(0) // 设置是否开启标点符号输出 1 开启 0 关闭
                .setConvert_num_mode(1)
                .setNeedvad(1) // 开启语音活动检测
                .build()

        var configuration =
            AudioRecognizeConfiguration.Builder().setSilentDetectTimeOut(true) // 是否需要静音检测
                .audioFlowSilenceTimeOut(5000) // 静音检测超时
                .minAudioFlowSilenceTime(2000) // 静音检测有效时长, 小于该时长的语音段将会通过stateListenre的SegmentSuccess返回
                .minVolumeCallbackTime(80) // 音量回调的间隔
                .build()
        // The SDK calls run on the IO dispatcher, not on the caller's thread, and start returns
        // before they do.
        mScope.launch {
            aaiClient?.cancelAudioRecognize(mCurrentRequestId)
            aaiClient?.startAudioRecognize(
                audioRecognizeRequest,
                audioRecognizeResultlistener,
                audioRecognizeStateListener,
                audioRecognizeTimeoutListener,
                configuration
            )
        }
    }

    private val audioRecognizeStateListener: AudioRecognizeStateListener =
        object : AudioRecognizeStateListener {
            override fun onStartRecord(request: AudioRecognizeRequest?) {
                // This is the id that stop, cancel, destroy and the next start will use. A null
                // request stores 0.
                mCurrentRequestId = request?.requestId ?: 0
                logE("识别状态:开始录音")
            }

            // Audio frames, voice-flow events and volume updates are received but ignored.
            override fun onNextAudioData(p0: ShortArray?, p1: Int) {

            }

            override fun onStopRecord(request: AudioRecognizeRequest?) {
                logE("识别状态:停止录音")
            }

            override fun onVoiceFlowStart(request: AudioRecognizeRequest?, packageSize: Int) {
            }

            override fun onVoiceFlowFinish(request: AudioRecognizeRequest?, packageSize: Int) {
            }

            override fun onVoiceFlowStartRecognize(
                request: AudioRecognizeRequest?,
                packageSize: Int
            ) {
            }

            override fun onVoiceFlowFinishRecognize(
                request: AudioRecognizeRequest?,
                packageSize: Int
            ) {
            }

            override fun onVoiceVolume(request: AudioRecognizeRequest?, volume: Int) {
            }
        }

    private val audioRecognizeResultlistener: AudioRecognizeResultListener =
        object : AudioRecognizeResultListener {
            // Partial slice and segment results are ignored. Only the final text in onSuccess is
            // passed on.
            override fun onSliceSuccess(
                request: AudioRecognizeRequest?,
                result: AudioRecognizeResult?,
                seq: Int
            ) {
            }

            override fun onSegmentSuccess(
                request: AudioRecognizeRequest?,
                result: AudioRecognizeResult?,
                seq: Int
            ) {
            }

            override fun onSuccess(request: AudioRecognizeRequest?, text: String?) {
                // 去掉结尾的句号
                if (text != null && (text.endsWith(".") || text.endsWith("。")) && text.length > 1) {
                    mCallback?.invoke(text.substring(0, text.length - 1))
                } else {
                    mCallback?.invoke(text)
                }

            }

            // The callback is not invoked on failure, so callers get no result and no signal that
            // recognition failed.
            override fun onFailure(
                request: AudioRecognizeRequest?,
                clientException: ClientException?,
                serverException: ServerException?
            ) {
                clientException?.let {
                    logE("onFailure..:$it")
                }
                serverException?.let {
                    logE("onFailure..:$it")
                }
            }
        }

    /**
     * Both silence timeouts are only logged. They do not cancel the request or notify the
     * callback.
     */
    private val audioRecognizeTimeoutListener: AudioRecognizeTimeoutListener =
        object : AudioRecognizeTimeoutListener {
            // 开始说话 静音检测超时，返回此回调
            override fun onFirstVoiceFlowTimeout(request: AudioRecognizeRequest?) {
                logE("识别状态:开始说话超时")
            }

            // 结束说话 静音检测超时，返回此回调
            override fun onNextVoiceFlowTimeout(request: AudioRecognizeRequest?) {
                logE("识别状态:结束说话超时")
            }
        }

    /**
     * Passing null removes the callback, and results that arrive afterwards are dropped.
     */
    fun setCallback(callback: ((result: String?) -> Unit)?) {
        mCallback = callback
    }

    /**
     * Ends the request asynchronously with cancelAudioRecognize, using the last id seen by
     * onStartRecord.
     */
    fun cancel() {
        mScope.launch {
            aaiClient?.cancelAudioRecognize(mCurrentRequestId)
        }
    }

    /**
     * Like cancel, but calls stopAudioRecognize on the same id.
     */
    fun stop() {
        mScope.launch {
            aaiClient?.stopAudioRecognize(mCurrentRequestId)
        }
    }

    /**
     * Runs on the caller's thread, unlike the other calls. Clearing the callback first means no
     * result arriving later reaches the caller.
     */
    fun destroy() {
        mCallback = null
        try {
            aaiClient?.cancelAudioRecognize(mCurrentRequestId)
            // Closing the scope cancels jobs still pending from start, stop or cancel. Because all
            // three steps share one try, an exception from cancel skips the close and the release.
            mScope.close()
            aaiClient?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun logE(msg: String) {
        Log.e(TAG,msg)
    }

}
