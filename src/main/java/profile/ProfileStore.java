/*
 * Keeps upload bookkeeping in one key-value store: per profile id, a digest of the last enqueued
 * request used for duplicate checks, plus a rising task id and two records that count only for the
 * current day. Each daily record starts with a day key and ends with a number. The day key is the
 * year offset from 1900, the zero-based month and the day of month written together, then an
 * underscore. A record written on an earlier day no longer matches and reads as absent. The single
 * instance is created through the holder class on the first getInstance call.
 */
package profile;

import android.text.TextUtils;
import android.util.Log;

import java.util.Date;

/**
 * Stores the profile upload state: digests of the last enqueued tasks, the task id
 * counter and the daily delete-failure records.
 */
public class ProfileStore {

  private KeyValueStore prefs;

  private ProfileStore() {
    prefs = new PrefsStore(AppContextHolder.getAppContext(), "prfle_cnfg_dao");
  }

  /**
   * ProfileStore instance
   * 
   * @return
   */
  public static ProfileStore getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private static class InstanceHolder {
    private static ProfileStore INSTANCE = new ProfileStore();
  }

  public void setLastEnqueueMd5(int profileId, String data) {
    prefs.putString("profile_last_enqueue_md5" + profileId, data);
  }

  public String getLastEnqueueMd5(int profileId) {
    return prefs.getString("profile_last_enqueue_md5" + profileId, "");
  }

  /**
   * 获取Task ID
   * 
   * @return
   */
  public int getTaskId() {
    return prefs.getInt("profile_task_id", 0);
  }

  /**
   * 自增Task ID
   */
  public void incrementTaskId() {
    int taskId = getTaskId();
    // A negative stored value restarts the count, so -5 becomes 1 while 7 becomes 8.
    if (taskId < 0) {
      taskId = 0;
    }
    prefs.putInt("profile_task_id", taskId + 1);
  }

  public int getTodayDelFailCount() {
    String info = prefs.getString("today_del_fail_detail");

    StringBuffer sb = new StringBuffer();
    Date now = new Date();
    sb.append(now.getYear()).append(now.getMonth()).append(now.getDate()).append("_");
    String todayKey = sb.toString();

    int count = 0;
    // An empty record, a record from another day or a suffix that fails to parse all give 0.
    if (!TextUtils.isEmpty(info) && info.startsWith(todayKey)) {
      try {
        count = Integer.parseInt(info.substring(todayKey.length()));
      } catch (Throwable e) {
        Log.e("pluginProfileService", e.getMessage());
      }
    }
    return count;
  }

  public void incrementTodayDelFailCount() {
    int todayFailCount = getTodayDelFailCount();
    StringBuffer sb = new StringBuffer();
    Date now = new Date();
    // The record is rewritten with today's key, so the first call on a new day stores a count of
    // 1.
    sb.append(now.getYear()).append(now.getMonth()).append(now.getDate()).append("_")
        .append(todayFailCount + 1);
    prefs.putString("today_del_fail_detail", sb.toString());
  }

  public void recordFirstDelFailTaskId(int taskId) {
    StringBuffer sb = new StringBuffer();
    Date now = new Date();
    sb.append(now.getYear()).append(now.getMonth()).append(now.getDate()).append("_");
    String todayKey = sb.toString();

    String info = prefs.getString("today_del_fail_first_taskid");
    // Only the first failing task id of each day is kept; later calls on the same day change
    // nothing.
    if (TextUtils.isEmpty(info) || !info.startsWith(todayKey)) {
      prefs.putString("today_del_fail_first_taskid", todayKey + taskId);
    }
  }

  public int getFirstDelFailTaskId() {
    String info = prefs.getString("today_del_fail_first_taskid");
    if (TextUtils.isEmpty(info)) {
      return -1;
    }
    StringBuffer sb = new StringBuffer();
    Date now = new Date();
    sb.append(now.getYear()).append(now.getMonth()).append(now.getDate()).append("_");
    if (info.startsWith(sb.toString())) {
      try {
        return Integer.parseInt(info.substring(sb.toString().length()));
      } catch (Throwable e) {
        Log.e("pluginProfileService", e.getMessage());
      }
    }
    return -1;
  }

  public boolean isDuplicateProfile(ProfileTask task) {
    if (null == task) {
      return false;
    }
    String lastMd5 = getLastEnqueueMd5(task.profileId);
    if (TextUtils.isEmpty(lastMd5)) {
      return false;
    }
    return lastMd5.equals(profileDigest(task));
  }

  public static String profileDigest(ProfileTask task) {
    // Only profileId, actionId and dataList are copied, so other fields such as tryCount do not
    // change the digest; task must not be null.
    ProfileTask t = new ProfileTask();
    t.profileId = task.profileId;
    t.actionId = task.actionId;
    t.dataList = task.dataList;
    return Md5Util.md5(ProfileCodec.toBytes(t));
  }

  public boolean isDuplicateTag(TagAction tag) {
    if (null == tag) {
      return false;
    }
    // Tag digests are read from profile id 10, the id that handleEnqueue uses when it stores them.
    String lastMd5 = getLastEnqueueMd5(10);
    if (TextUtils.isEmpty(lastMd5)) {
      return false;
    }
    return lastMd5.equals(tagDigest(tag));
  }

  public void clear() {
    prefs.clear();
  }

  public static String tagDigest(TagAction tag) {
    TagAction t = new TagAction();
    t.actionId = tag.actionId;
    t.tags = tag.tags;
    return Md5Util.md5(ProfileCodec.toBytes(t));
  }
}
