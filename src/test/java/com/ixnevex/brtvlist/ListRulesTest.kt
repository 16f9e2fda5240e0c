/*
 * Robolectric tests that call the list use cases directly and read the first value of each flow
 * inside runBlocking. setUp starts the app logged out and keeps the application for LikeUseCase.
 * The tests cover the films tab's rows and paging, the library's year and order filters, and
 * search results. They also cover likes, which fail without a session and, after login, notify a
 * registered VideoFavor callback.
 */
package com.ixnevex.brtvlist

import android.app.Application
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.pojo.FilmsPlate
import com.ixnevex.brtvlist.pojo.FilmsTitle
import com.ixnevex.brtvlist.pojo.PageStatus
import com.ixnevex.brtvlist.usecase.FilmsLibraryListUseCaseImp
import com.ixnevex.brtvlist.usecase.FilmsListUseCaseImp
import com.ixnevex.brtvlist.usecase.LikeUseCase
import com.ixnevex.brtvlist.usecase.SearchUseCaseImp
import com.ixnevex.fc.component.core.util.VideoFavor
import com.ixnevex.fc.component.core.util.VideoFavorStatusChangeCallback
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The paging, filtering and login rules under the list part's screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ListRulesTest : ListTesting() {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = start(null)
    }

    @Test
    fun filmsChannelRowsFollowThePlateStylesAndTheLastPlatePages() = runBlocking {
        val useCase = FilmsListUseCaseImp()
        val first = useCase.getIndexFilmsList(9).first()
        assertEquals(PageStatus.SUCCEED, first.status)
        // Each row is reduced to a kind string, so one list comparison checks both the order and
        // the styles.
        val rows = first.list!!.map {
            when (it) {
                is FilmsTitle -> "title:${it.titleName}:${it.hasMore}"
                is FilmsPlate -> "plate:${it.fixStyle}"
                else -> "films:${(it as Films).style}"
            }
        }
        assertEquals(
            listOf("plate:banner_spuare", "plate:double_service", "title:猜你喜欢:true", "plate:three_list_43",
                "title:慢直播:true", "plate:slow_live", "title:人气纪录:true", "films:live_vertical",
                "films:live_vertical", "title:推荐号:false", "plate:recommend_matrix", "title:精选影片:true")
                    + List(4) { "films:news_left_43" }, rows
        )
        // The last plate (10 films, 4 a page) goes on with pages 2 and 3, the last one ending the list.
        val second = useCase.loadFilmsList().first()
        // Traced paging: 10 films at 4 per page gives 4 on the first page, 4 on page two and 2 on
        // page three, so only the third load reports SUCCEED_NO_MORE_DATA.
        assertEquals(PageStatus.SUCCEED to 4, second.status to second.list!!.size)
        val third = useCase.loadFilmsList().first()
        assertEquals(PageStatus.SUCCEED_NO_MORE_DATA to 2, third.status to third.list!!.size)
    }

    @Test
    fun libraryFiltersByYearAndOrderAndReportsAnEmptyFirstPage() = runBlocking {
        val useCase = FilmsLibraryListUseCaseImp()
        // With order hot and year 全部, category 91 reports no more data on its first load.
        val hot = useCase.getPlateVideosList(true, 91, "hot", "全部", 0).first()
        assertEquals(PageStatus.SUCCEED_NO_MORE_DATA, hot.status)
        assertEquals(listOf(104L, 102L, 108L), hot.list!!.take(3).map { it.videoId })
        val year = useCase.getPlateVideosList(true, 91, "new", "2024", 0).first()
        assertEquals(setOf("长河落日", "极速追击"), year.list!!.map { it.title }.toSet())
        // A category and year with no films reports ONE_PAGE_EMPTY rather than an empty success.
        assertEquals(PageStatus.ONE_PAGE_EMPTY, useCase.getPlateVideosList(true, 94, "new", "2020", 0).first().status)
    }

    @Test
    fun searchWithoutAMatchIsAnEmptyFirstPage() = runBlocking {
        val useCase = SearchUseCaseImp()
        assertEquals(PageStatus.ONE_PAGE_EMPTY, useCase.searchVms(true, "没有这部片").first().status)
        val found = useCase.searchVms(true, "胡同").first()
        assertEquals(listOf("胡同人家"), found.list!!.map { it.name })
    }

    @Test
    fun likesNeedALoginAndReachTheLikeCallbacks() = runBlocking {
        val useCase = LikeUseCase(app)
        // Logged out since setUp, the like request fails, and the login message surfaces as the
        // exception text.
        val failure = runCatching { useCase.addVideoLike(201, 41).first() }.exceptionOrNull()
        assertEquals("登录失效,请重新登录", failure?.message)

        val liked = ArrayList<Long>()
        val callback = object : VideoFavorStatusChangeCallback {
            override fun favored(videoId: Long, type: Int?) {
                liked += videoId
            }

            override fun unFavored(videoId: Long, type: Int?) {
                liked -= videoId
            }
        }
        VideoFavor.registerLikeCallback(callback)
        // The same use case instance, created while logged out, succeeds after this login.
        start("1001")
        assertEquals(201, useCase.addVideoLike(201, 41).first()?.like_id)
        // The callback list goes from [201] back to empty as the like and the unlike reach
        // VideoFavor.
        idleUntil { liked == listOf(201L) }
        useCase.deleteVideoLike(201, 41).first()
        idleUntil { liked.isEmpty() }
        VideoFavor.unregisterLikeCallback(callback)
        // Following matrix 999 fails even when logged in.
        assertTrue(runCatching { useCase.followMatrix(999).first() }.isFailure)
    }
}
