/*
 * Relays Aria's download task events to the matching ThreadDownloadManager methods, bridging
 * Aria's listener type to the annotated handlers.
 */
package com.ixnevex.fc.component.core.update.manager;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class ThreadDownloadManager$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  /**
   * Set only through setListener, and every callback dereferences it, so setListener must run
   * before Aria delivers any event.
   */
  private ThreadDownloadManager obj;

  @Override
  public void onTaskFail(final DownloadTask task, Exception e) {
    obj.taskFail(task);
    return;
  }

  @Override
  public void onTaskComplete(final DownloadTask task) {
    obj.taskComplete(task);
    return;
  }

  @Override
  public void onTaskRunning(final DownloadTask task) {
    obj.running(task);
    return;
  }

  @Override
  public void onTaskStart(final DownloadTask task) {
    obj.taskStart(task);
    return;
  }

  @Override
  public void onTaskCancel(final DownloadTask task) {
    obj.taskCancel(task);
    return;
  }

  @Override
  public void setListener(final Object obj) {
    this.obj = (ThreadDownloadManager)obj;
  }
}
