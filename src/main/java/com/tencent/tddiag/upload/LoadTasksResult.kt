/*
 * Pairs the upload tasks that were loaded with the keys that were dropped.
 */
package com.tencent.tddiag.upload

internal data class LoadTasksResult(
    val tasks:List<UploadTask>,
    val droppedKeys:List<String>
)
