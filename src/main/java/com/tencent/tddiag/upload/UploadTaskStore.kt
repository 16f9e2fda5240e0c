/*
 * Persists upload tasks as JSON strings in a single SharedPreferences file, keyed by taskKey. The
 * shared sp is opened lazily by whichever of loadTasks, delete or save runs first. obtainTaskKey
 * must run before save, because the key becomes the preference name. loadTasks discards broken or
 * exhausted entries, keeps at most five by priority and removes the rest from storage, while
 * canRetry and calculateSizeLimit give per-task policy.
 */
package com.tencent.tddiag.upload

import android.content.Context
import android.content.SharedPreferences
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
import com.google.gson.JsonSyntaxException
import com.tencent.tddiag.util.DiagLogger
import com.tencent.tddiag.util.RequestUtil
import java.util.ArrayList

lateinit var sp: SharedPreferences

/**
 * Lower values sort first: type 1 gives 0, type 3 with an important label 1, other type 3 2, and
 * any other type 100.
 */
private fun UploadTask.computePriority(importantLabels: Set<String>): Int {
    return when (type) {
        1 -> 0
        3 -> {
            val label = this.label
            if (importantLabels.contains(label)) 1 else 2
        }
        else -> 100
    }
}

/**
 * Type 1 is never limited, type 3 only when its label is not important, and every other type
 * always.
 */
fun UploadTask.shouldCheckLimit(importantLabels: Set<String>): Boolean = when (type) {
    1 -> false
    3 -> !importantLabels.contains(label)
    else -> true
}

internal fun loadTasks(context: Context, importantLabels: Set<String>): LoadTasksResult {
    if (!::sp.isInitialized) {
        sp = if (context is Context) {
            XMLParseInstrumentation.getSharedPreferences(
                context,
                "tddiag_upload_task",
                Context.MODE_PRIVATE
            )
        } else {
            context.getSharedPreferences("tddiag_upload_task", Context.MODE_PRIVATE)
        }
    }
    val tasks = ArrayList<UploadTask>()
    val removeKeys = ArrayList<String>()
    val allTasks = sp.all
    if (allTasks != null) {
        for (entry in allTasks.entries) {
            // Non-string values are skipped and stay in storage.
            val json = entry.value as? String ?: continue
            try {
                val task = RequestUtil.fromJson(json, UploadTask::class.java)
                if (task.taskKey != entry.key || task.clientInfo == null) {
                    DiagLogger.info("tddiag.upMgr", "invalid task " + entry.key)
                    removeKeys.add(entry.key)
                } else if (task.retryCount >= 3) {
                    DiagLogger.info("tddiag.upMgr", "task " + entry.key + " reach retry limit")
                    removeKeys.add(entry.key)
                } else {
                    tasks.add(task)
                }
            } catch (e: JsonSyntaxException) {
                DiagLogger.error("tddiag.upMgr", "load task error", e)
            }
        }
    }
    val size = tasks.size
    // Example: with 7 valid tasks, the list is sorted by priority and the tasks at indices 5 and 6
    // are removed. sortWith is stable, so ties keep the map's iteration order.
    if (size > 5) {
        tasks.sortWith(object : Comparator<UploadTask> {
            override fun compare(t1: UploadTask, t2: UploadTask): Int {
                val priority1 = t1.computePriority(importantLabels)
                return priority1 - t2.computePriority(importantLabels)
            }
        })
        val overflow = tasks.subList(5, size)
        val iterator = overflow.iterator()
        while (iterator.hasNext()) {
            // The non-null assertion holds because every kept task's taskKey equalled its non-null
            // preference key.
            val key = iterator.next().taskKey!!
            removeKeys.add(key)
        }
        // overflow is a subList view, so clearing it trims tasks to five.
        overflow.clear()
    }
    if (removeKeys.isNotEmpty()) {
        val editor = sp.edit()
        val iterator = removeKeys.iterator()
        while (iterator.hasNext()) {
            editor.remove(iterator.next())
        }
        editor.apply()
    }
    return LoadTasksResult(tasks, removeKeys)
}

fun UploadTask.delete(context: Context) {
    if (!::sp.isInitialized) {
        sp = if (context is Context) {
            XMLParseInstrumentation.getSharedPreferences(
                context,
                "tddiag_upload_task",
                Context.MODE_PRIVATE
            )
        } else {
            context.getSharedPreferences("tddiag_upload_task", Context.MODE_PRIVATE)
        }
    }
    sp.edit().remove(taskKey).apply()
}

/**
 * A task can get a key only once. A pull task with pullId 42 gets "pull_42", so repeats of the
 * same pull overwrite one entry; other tasks get a label plus millisecond key.
 */
fun UploadTask.obtainTaskKey() {
    val key = taskKey
    if (key != null && key.isNotEmpty()) {
        throw IllegalStateException("UploadTask should not reuse")
    }
    taskKey = if (type == 1) {
        "pull_" + pullId
    } else {
        "auto_" + label + "_" + System.currentTimeMillis()
    }
}

/**
 * With sync the write finishes before returning (commit); otherwise it is queued with apply.
 */
fun UploadTask.save(context: Context, sync: Boolean = false) {
    if (!::sp.isInitialized) {
        sp = if (context is Context) {
            XMLParseInstrumentation.getSharedPreferences(
                context,
                "tddiag_upload_task",
                Context.MODE_PRIVATE
            )
        } else {
            context.getSharedPreferences("tddiag_upload_task", Context.MODE_PRIVATE)
        }
    }
    val editor = sp.edit().putString(taskKey, RequestUtil.toJson(this))
    if (sync) {
        editor.commit()
    } else {
        editor.apply()
    }
}

/**
 * Retries only for reason 1 or 4, with fewer than 3 prior retries, on a task that is not aborted.
 */
fun UploadTask.canRetry(reason: Int): Boolean =
    (reason == 1 || reason == 4) &&
    retryCount < 3 && !isAborted

/**
 * The cap is 500 MiB for type 1 or on an unmetered network, otherwise 200 MiB. The task's own
 * sizeLimit is used only if it lies between 1 and just below that cap. For example, 300 MiB on a
 * metered auto task yields 200 MiB.
 */
fun UploadTask.calculateSizeLimit(context: Context): Long {
    val limit = if (type == 1 || !RequestUtil.isNetworkMetered(context)) 500 * 1024 * 1024L else 200 * 1024 * 1024L
    return if (sizeLimit >= 1 && sizeLimit < limit) {
        sizeLimit
    } else {
        limit
    }
}
