/*
 * Backs ConfigUseCase with AppConfigRepository, calling getConfig on the IO dispatcher and
 * emitting its result once per collection.
 */
package com.ixnevex.fc.component.home.usecase

import com.ixnevex.fc.component.home.pojo.AppConfig
import com.ixnevex.fc.component.home.repository.AppConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ConfigUseCaseImpl : ConfigUseCase {

    private val repo = AppConfigRepository()

    /**
     * A getter, so every read builds a new cold flow and nothing is cached between collections.
     */
    override val config: Flow<AppConfig?> get() = flow {
        emit(repo.getConfig())
    }.flowOn(Dispatchers.IO)
}
