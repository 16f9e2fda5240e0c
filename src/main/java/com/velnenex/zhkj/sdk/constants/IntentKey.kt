/*
 * Each constant carries its literal key string, read through the key property.
 */
package com.velnenex.zhkj.sdk.constants

/**
 * Intent中使用的key
 * @property key String
 */
enum class IntentKey(val key: String) {
    INTENT_KEY_BUNDLE("intent_bundle"),
    INTENT_KEY_NAME("intent_name"),
    INTENT_KEY_VALUE("intent_value")
}
