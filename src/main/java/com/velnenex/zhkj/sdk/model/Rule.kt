/*
 * Describes a detection rule; detectLine stays a raw Gson array, and targetPoint reuses Location.
 */
package com.velnenex.zhkj.sdk.model

import com.google.gson.JsonArray

class Rule {
    var detectLine: JsonArray? = null
    var detectLinePoint: Int? = null
    var direction: Int? = null
    var place: Int? = null
    var ruleId: String? = null
    var ruleName: String? = null
    var ruleType: String? = null
    var targetPoint: Location? = null
}
