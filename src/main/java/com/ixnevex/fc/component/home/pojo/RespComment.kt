/*
 * Wraps the comment_data object of a response as a nullable Comment.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class RespComment {
    @SerializedName("comment_data")
    var comment: Comment? = null
}
