/*
 * Default server endpoints, used unless JVM system properties override them.
 */
package com.ixnevex.fc.component.btvvideo

object AppConfig {
    const val BASE_URL = "https://api.video-service.example"

    const val SAAS_V2 = "https://live.video-service.example"

}
