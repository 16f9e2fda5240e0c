/*
 * Turns repository results for a film index page into flat lists of display items, then pages
 * through the films of the index's last plate. getIndexFilmsList resets the page counter and
 * passes plates to handSrc, which flattens them into titles, plates or single films by style and
 * records the last plate's id, style and page size. loadFilmsList reads that recorded state, so
 * before an index load it requests with a null plate id; handMoreSrc shapes each page in the
 * recorded style. Both flows share mPage, and errors in their upstreams become a FAIL wrap instead
 * of being thrown.
 */
package com.ixnevex.brtvlist.usecase

import android.util.Log
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.pojo.FilmsPlate
import com.ixnevex.brtvlist.pojo.FilmsTitle
import com.ixnevex.brtvlist.pojo.PageStatus
import com.ixnevex.brtvlist.pojo.PageWrap
import com.ixnevex.brtvlist.pojo.VideoInfo
import com.ixnevex.brtvlist.pojo.v2.FilmsBigImg
import com.ixnevex.brtvlist.repository.FilmsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class FilmsListUseCaseImp : FilmsListUseCase {
    private var mMorePlateId: Long? = null
    private val mRepository by lazy { FilmsRepository() }
    /**
     * Next page to request, reset to 1 by each index load and advanced only after a non-empty
     * page, so each wrap carries the page it was built from.
     */
    var mPage = 1
    private var mPageSize = 20
    private var mMorePlateStyle = DEFAULT_STYLE

    override fun getIndexFilmsList(id: Long): Flow<PageWrap<Any>> {
        mPage = 1
        return mRepository.getIndexFilmsList(id)
            .map {
                val handSrc = handSrc(it)
                if (handSrc.isNullOrEmpty()) {
                    PageWrap(PageStatus.ONE_PAGE_EMPTY, mPage)
                } else {
                    // apply runs after the wrap is built, so the index wrap holds page 1 and the
                    // first loadFilmsList call requests page 2.
                    PageWrap(PageStatus.SUCCEED, mPage, handSrc).apply { mPage++ }
                }
            }
            .catch {
                it.printStackTrace()
                // mPage is not advanced on failure, so a retry requests the same page again.
                emit(PageWrap(PageStatus.FAIL, mPage))

            }
    }

    override fun loadFilmsList(): Flow<PageWrap<Any>> {
        return mRepository.getFilmsList(mMorePlateId, mPage, mPageSize)
            .map {
                val videos = it.list
                if (videos.isNullOrEmpty()) {
                    // 当前页码数据为空，返回没有更多
                    PageWrap(PageStatus.SUCCEED_NO_MORE_DATA, mPage)
                } else {
                    // A missing totalPage counts as 0, so any page ends the list; with totalPage
                    // 3, page 2 gives SUCCEED and page 3 gives SUCCEED_NO_MORE_DATA.
                    val status = if (mPage >= (it.totalPage ?: 0)) {
                        PageStatus.SUCCEED_NO_MORE_DATA
                    } else {
                        PageStatus.SUCCEED
                    }
                    PageWrap(status, mPage, handMoreSrc(videos)).apply { mPage++ }
                }
            }
            .catch {
                emit(PageWrap(PageStatus.FAIL, mPage))
            }
    }

    override fun randList(plateId: Long): Flow<List<VideoInfo>> {
        return mRepository.randList(plateId)
    }

    override fun addFilmsStar(films: Films): Flow<Films> {
        // With no videoInfo the repository is called with id 0, and the star flag update below
        // does nothing.
        val videoId = films.videoInfo?.videoId ?: 0L
        return mRepository.addFilmsStar(videoId).map {
            // The flag changes only when the repository flow emits, and each emission returns the
            // same films object.
            films.videoInfo?.isStar = 1
            films
        }
    }

    override fun cancelFilmsStar(films: Films): Flow<Films> {
        val videoId = films.videoInfo?.videoId ?: 0L
        return mRepository.cancelFilmsStar(videoId).map {
            films.videoInfo?.isStar = 0
            films
        }
    }

    // 处理更多中数据
    internal fun handMoreSrc(videos: List<Films>): ArrayList<Any> {
        val newList = ArrayList<Any>()
        // Expanded styles give one row per film, keeping the film's own style if supported and
        // otherwise using the plate's; other styles wrap the whole page in one FilmsPlate.
        if (mMorePlateStyle in EXPANDED_STYLE) {
            // 展开更多
            videos.forEach {
                if (it.style != null && isSupportStyle(it.style!!)) {
                    it.style = it.style!!
                } else {
                    it.style = mMorePlateStyle
                }
                newList.add(it)
            }
        } else {
            // 不展开更多
            val morePlate = FilmsPlate()
            morePlate.filmsList = videos.toMutableList()
            morePlate.fixStyle = mMorePlateStyle
            newList.add(morePlate)
        }
        return newList
    }


    /**
     * Returns null for a null or empty list and an empty list when every plate lacks films; the
     * caller maps both to ONE_PAGE_EMPTY.
     */
    internal fun handSrc(plateList: List<FilmsPlate>?): ArrayList<Any>? {
        if (plateList.isNullOrEmpty()) {
            return null
        }
        val newList: ArrayList<Any> = ArrayList()
        plateList.forEachIndexed { index, plate ->

            if (plate.filmsList.isNullOrEmpty()) {
                // A plate without films adds no title or items, and if it is last, the load-more
                // plate id, style and page size keep their earlier values.
                return@forEachIndexed
            }
            val style = fixStyle(plate.templateConf?.style)
            plate.fixStyle = style
            // 添加title
            if (plate.isShowHeader == 1) {
                // Styles in NO_MORE_TITLE get a title without a "more" entry.
                val hasMore = style !in NO_MORE_TITLE
                newList.add(FilmsTitle(plate.plateName, style, plate.plateId, hasMore))
            }
            if (style in EXPANDED_STYLE) {
                // 展开的板块---> 把下面的资源添加到页面数据中
                expandPlate(newList, plate.filmsList, style)
            } else {
                newList.add(plate)
            }
            if (index == (plateList.size - 1)) {
                // 最后一个板块
                mMorePlateId = plate.plateId
                mMorePlateStyle = style
                try {
                    val templateConf = plate.templateConf
                    val limit = templateConf?.limit
                    // A missing limit gives 20, and so does a value below 1 or an exception while
                    // converting it.
                    mPageSize = if (limit != null) limit.toInt() else 20
                    if (mPageSize < 1) {
                        Log.e(TAG, "配置的加载更多页数小于1")
                        mPageSize = 20
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "配置的加载更多页数错误")
                    mPageSize = 20
                }
            }
        }
        return newList
    }

    private fun expandPlate(
        newList: ArrayList<Any>,
        videos: List<Films>?,
        fixStyle: String
    ) {
        videos ?: return
        videos.forEachIndexed { index, films ->
            if (("banner_spuare_news_list" == fixStyle) && index == 0) {
                newList.add(FilmsBigImg(films))
            } else {
                if (films.style != null && isSupportStyle(films.style!!)) {
                    films.style = films.style!!
                } else {
                    films.style = fixStyle
                }
                newList.add(films)
            }
        }
    }

    private fun fixStyle(style: String?): String {
        // A null or unsupported style is logged and replaced by DEFAULT_STYLE, so the styles used
        // downstream are always in SUPPORT_STYLE.
        return if (style == null || !isSupportStyle(style)) {
            Log.e(TAG, "------>样式$style,不支持<---------")
            DEFAULT_STYLE
        } else style
    }

    private fun isSupportStyle(style: String): Boolean {
        return style in SUPPORT_STYLE
    }

    companion object {
        private const val TAG = "FilmsListUseCase"
        private const val DEFAULT_STYLE = "news_left_43"
        private val SUPPORT_STYLE = arrayOf(
            "news_left_43",
            "double_service",
            "three_list_43",
            "banner_slide_169",
            "banner_spuare",
            "banner_spuare_news_list",
            "slow_live",
            "recommend_matrix",
            "banner_spuare_matrix_list",
            "live_vertical"
        )
        /**
         * Every entry here is also in SUPPORT_STYLE, so expanded plates pass the fixStyle check.
         */
        private val EXPANDED_STYLE = arrayOf(
            "news_left_43",
            "banner_slide_169",
            "banner_spuare_news_list",
            "live_vertical"
        )
        private val NO_MORE_TITLE = arrayOf( //样式名称为无更多的样式
            "banner_spuare_news_list",  //轮播方形新闻列表
            "recommend_matrix",  //推荐矩阵
            "banner_spuare_matrix_list" //轮播方形矩阵列表
        )
    }
}
