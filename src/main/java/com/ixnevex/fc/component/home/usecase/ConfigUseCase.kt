/*
 * Exposes the app configuration as a flow whose value may be null.
 */
package com.ixnevex.fc.component.home.usecase

import com.ixnevex.fc.component.home.pojo.AppConfig
import kotlinx.coroutines.flow.Flow

interface ConfigUseCase {
    val config: Flow<AppConfig?>
}
