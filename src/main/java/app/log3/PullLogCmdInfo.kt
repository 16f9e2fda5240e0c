/*
 * Wraps a pull task ID, which is serialized as pull_task_id.
 */
package app.log3

import com.google.gson.annotations.SerializedName

class PullLogCmdInfo(taskId: Long) {
    @SerializedName("pull_task_id")
    var pullTaskId = taskId
}
