/*
 * Gson-mapped wrapper nesting a CommonMember under the JSON key member.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

data class GrowMember (

    @SerializedName("member")
    var member: CommonMember ?= null,
)
