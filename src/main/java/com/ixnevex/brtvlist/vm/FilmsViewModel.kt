/*
 * Exposes the film list, a random list and star toggling to the UI as flows, with every data call
 * delegated to a FilmsListUseCaseImp instance through Kotlin interface delegation. refreshList
 * reads the mutable filmsId, so callers set it before refreshing.
 */
package com.ixnevex.brtvlist.vm

import android.app.Application

import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.pojo.PageWrap
import com.ixnevex.brtvlist.usecase.FilmsListUseCase
import com.ixnevex.brtvlist.usecase.FilmsListUseCaseImp
import com.ixnevex.fc.component.core.app.BaseViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FilmsViewModel(application: Application) : BaseViewModel(application),
    FilmsListUseCase by FilmsListUseCaseImp() {
    var filmsId = 9L
    var filmsTitle: String? = null
    fun refreshList(): Flow<PageWrap<Any>> {
        return getIndexFilmsList(filmsId)
    }

    fun getRandList(films: Films): Flow<ArrayList<Films>> {
        // A missing videoInfo or plateId falls back to plate 0.
        val plate: Long = films.videoInfo?.plateId ?: 0
        val flow = randList(plate)
        return flow.map {
            val list = ArrayList<Films>()
            // Each returned item becomes the videoInfo of a new Films, with its title set as
            // informationTitle, keeping the input order.
            it.forEach { vi ->
                val films = Films()
                films.videoInfo = vi
                films.informationTitle = vi.title
                list.add(films)
            }
            list
        }
    }

    fun starOrCancel(films: Films): Flow<Films> {
        // Only isStar equal to 1 counts as starred; any other value, or a null videoInfo, takes
        // the add path.
        return if (films.videoInfo?.isStar == 1) {
            cancelFilmsStar(films)
        } else {
            addFilmsStar(films)
        }
    }


}
