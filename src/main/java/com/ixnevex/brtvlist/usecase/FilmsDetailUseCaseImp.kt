/*
 * Implements the film detail use case by passing detail and theme requests to FilmsRepository and
 * reshaping the theme result. Play-state changes reported through observeVideoPlay drive one
 * background loop that counts seconds of playback. After 300 counted seconds the loop calls
 * VideoRepository.viewVideoTask once. clearUseCase closes the scope that the loop runs in.
 */
package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.ThemeItem
import com.ixnevex.brtvlist.repository.FilmsRepository
import com.ixnevex.brtvlist.repository.VideoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class FilmsDetailUseCaseImp : FilmsDetailUseCase {

    /**
     * Created on the first play and used by the watch loop; clearUseCase closes it.
     */
    private var scope: UseCaseCoroutineScope? = null
    private var playDuration = 0
    private var pause = false
    private var initWatcher = false

    private val mRepository: FilmsRepository = FilmsRepository()
    private val repo: VideoRepository = VideoRepository()

    override fun videoDetail(videoId: Long, moduleName: String?) =
            mRepository.getVideoDetail(videoId, matrixId = null, moduleName = moduleName)

    override fun themeList(videoId: Long?, moduleName: String?): Flow<List<ThemeItem.Info>?> {
        return mRepository.getThemeList(videoId, moduleName)
                .map {
                    val dataList = it.dataList
                    if (dataList.isNullOrEmpty())
                        return@map null
                    return@map dataList[0].infoList
                }
    }

    override fun observeVideoPlay(isPlaying: Boolean) {
        //1.play 2.pause 3.play
        //1 play 初始化watcher, pause = false
        //2 pause = true
        //3 play pause = false
        if (isPlaying && !initWatcher) {
            // Set on the first play and never cleared here, so each instance launches at most one
            // watch loop, and later calls only toggle pause.
            initWatcher = true
            scope?:UseCaseCoroutineScope(SupervisorJob() + Dispatchers.IO).also { scope = it }
            scope?.launch(Dispatchers.IO) {
                watch()
            }
        }
        pause = !isPlaying
    }

    private suspend fun watch() {
        while (true) {
            // Paused seconds are not counted: 200 s of play, a 60 s pause, then 100 s of play
            // reaches 300 after about 360 s.
            if (!pause) {
                playDuration++
            }
            if (playDuration >= TASK_TOTAL_TIME) {
                //5分钟
                try {
                    // A failed report is swallowed and the loop still ends, so the report is tried
                    // only once.
                    repo.viewVideoTask()
                } catch (e: Exception) {
                }
                break
            }
            delay(1000)
        }
    }


    override fun clearUseCase() {
        try {
            scope?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        //播放计时达到 300 秒后上报观看任务
        private const val TASK_TOTAL_TIME = 300

    }
}
