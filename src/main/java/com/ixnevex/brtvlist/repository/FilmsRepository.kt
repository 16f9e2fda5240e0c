/*
 * Exposes film requests by wrapping each Api.service call in a toFlow or toFlowNullable block from
 * BaseRepository. Arguments pass straight through to the service, and the class keeps no state, so
 * calls need no set order.
 */
package com.ixnevex.brtvlist.repository

import com.ixnevex.brtvlist.network.Api
import com.ixnevex.fc.component.core.app.BaseRepository

class FilmsRepository : BaseRepository() {

    /**
     * 视频首页数据
     */
    fun getIndexFilmsList(plateId: Long) = toFlowNullable {
        // Uses toFlowNullable, as the two star calls do, while the list, detail and category calls
        // use toFlow.
        Api.service.getIndexFilmsList(plateId)
    }

    /**
     * 分页视频列表
     */
    fun getFilmsList(
        plateId: Long?,
        page: Int,
        pageSize: Int
    ) = toFlow { Api.service.getFilmsList(plateId, page, pageSize) }

    /**
     * 视频栏目列表
     */
    fun getFilmsCategory(categoryId: Long) = toFlow { Api.service.getFilmsCategory(categoryId) }

    /**
     * 栏目视频列表
     */
    fun getPlateVideosList(
        plateId: Long,
        isTheme: Int,
        order: String?,
        year: String?,
        page: Int,
        pageSize: Int
    ) = toFlow { Api.service.getPlateVideos(plateId, isTheme, order, year, page, pageSize) }

    /**
     * 猜你喜欢数据列表
     */
    fun randList(plateId: Long?) = toFlow { Api.service.randList(plateId) }

    /**
     * 视频年份列表
     */
    fun yearList() = toFlow { Api.service.yearList() }

    /**
     * 视频收藏接口
     */
    fun addFilmsStar(id: Long) = toFlowNullable {
        // The first argument is fixed at 1, so only the film id varies between calls.
        Api.service.addFilmsStar(1, id)
    }

    /**
     * 取消视频收藏接口
     */
    fun cancelFilmsStar(id: Long) = toFlowNullable {
        // Passes the same fixed 1 as addFilmsStar.
        Api.service.cancelFilmsStar(1, id)
    }

    /**
     * 视频详情接口
     */
    fun getVideoDetail(videoId: Long?, matrixId: Long?, moduleName: String?) = toFlow {
        // All three arguments may be null and are forwarded unchanged.
        Api.service.getVideoDetail(videoId, matrixId, moduleName)
    }

    /**
     * 获取视频专辑列表
     */
    fun getThemeList(videoId: Long?, moduleName: String?) = toFlow {
        // Paging is fixed to one request for page 1 with pageSize 999, so callers get a single
        // batch and cannot ask for later pages.
        Api.service.getThemeList(videoId, moduleName, page = 1, pageSize = 999)
    }
}
