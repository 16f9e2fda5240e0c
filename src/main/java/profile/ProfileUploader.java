/*
 * Drives the upload of profile batches (profile id 3) and custom tags (profile id 10) on one
 * handler thread, so enqueueing, sending and retries run in message order. upload posts a batch,
 * and handleEnqueue builds it, drops duplicates, encodes it and stores it in ProfileQueue, then
 * uploadTask sends the head item for that id through shark. Response callbacks pass to success,
 * failure or unknown handlers. These clear the per-id in-flight flag and then remove the task,
 * schedule a delayed resend or store tag results locally. Uploads are scheduled only while the
 * network is marked connected, and they stop for the life of the instance once the daily
 * delete-failure count reaches 30.
 */
package profile;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.profile.api.ITagErrorListener;
import com.tencent.tmf.shark.api.ESharkCode;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCallBack;

import java.util.ArrayList;
import java.util.Map;

/**
 * 画像上传任务
 */
public class ProfileUploader {

  public static String TAG = "TMF_ProfileUpload";

  /**
   * Counts consecutive failures per profile id. The second failure in a row resets it to 0 and
   * gives up until the next scheduled upload, and a profile success also resets it.
   */
  private static SparseIntArray retryCounts;//标记每个画像ID的失败重试次数
  /**
   * While the entry for an id is true, uploadTask returns early, so at most one request per id is
   * in flight; each path that ends a request has to clear it, or that id stops sending.
   */
  private SparseBooleanArray sendingFlags; // 是否正在发送，为避免多个画像同时发包

  private ProfileStore profileStore;

  private IShark shark;

  private Handler handler;

  /**
   * Once set, uploadTask does nothing for the rest of this instance's life; nothing in this class
   * clears it.
   */
  private boolean uploadStopped = false;

  private ITagErrorListener tagErrorListener;
  /**
   * Server retCode of the latest tag response that arrived with transport retCode 0; the initial
   * -1 matches none of the handled codes.
   */
  private int lastTagErrCode = -1;

  private NetworkInfo.State preNetworkState = NetworkInfo.State.UNKNOWN;
  private NetworkInfo.State networkState = NetworkInfo.State.UNKNOWN;

  private ProfileUploader() {
    // Enqueue, upload and retry messages are all handled in order on this one thread.
    HandlerThread handlerThread = new HandlerThread("profile_upload_thread");
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper(), messageCallback);
    profileStore = ProfileStore.getInstance();
    shark = SharkInitializer.getShark();

    // 初始化网络状态
    NetworkInfo active = NetworkUtil.getActiveNetworkInfo();
    // With no active network both states start as DISCONNECTED, so the startup uploads below are
    // not scheduled and the first run waits for onConnectionRestored.
    if (active != null) {
      networkState = preNetworkState = active.getState();
    } else {
      networkState = preNetworkState = NetworkInfo.State.DISCONNECTED;
    }

    // 发送状态用来记录上传云CGI
    sendingFlags = new SparseBooleanArray(2);

    // 失败重试次数
    retryCounts = new SparseIntArray(1);
    retryCounts.put(3, 0);
    retryCounts.put(10, 0);

    // 用来标记本地画像CGI上传状态
    sendingFlags.put(3, false);
    sendingFlags.put(10, false);

    Log.d(TAG, "constructor sendUploadMsgToHandler");

    // 启动上传任务
    sendUploadMsg(3, 60000L);
    // The tag upload is due 3 ms after the profile upload, so the profile message from the same
    // start is handled first.
    sendUploadMsg(10, 60003L);

    ProfileLog.logEvent("init");
  }

  public void onNetworkChanged(boolean hasNetwork, NetworkInfo networkInfo) {
    // A loss reported through hasNetwork sets both states directly and does not call
    // onConnectionLost.
    if (!hasNetwork) {
      networkState = preNetworkState = NetworkInfo.State.DISCONNECTED;
      Log.d(TAG, "network disConnected");
    } else {
      if (networkInfo != null && networkInfo.getState() != null) {
        // networkState has to be updated before onConnectionRestored runs, because sendUploadMsg
        // only posts when it reads CONNECTED. Other states only move preNetworkState, so
        // DISCONNECTED, then CONNECTING, then CONNECTED still triggers a restore on the last
        // report.
        networkState = networkInfo.getState();
        Log.i(TAG, "networkState is " + networkState.name() + ", preNetworkState is "
            + preNetworkState.name());
        if (networkState == NetworkInfo.State.CONNECTED) {
          // 连网情况，断网转连网
          if (preNetworkState != NetworkInfo.State.CONNECTED) {
            onConnectionRestored();// 有网络后，启动定时上传任务
          }
        } else if (networkState == NetworkInfo.State.DISCONNECTED) {
          // 断网情况下，有网转断网
          if (preNetworkState != NetworkInfo.State.DISCONNECTED) {
            onConnectionLost();
          }
        }
        preNetworkState = networkState;
      } else {
        Log.w(TAG, "network connected but networkInfo is null");
      }
    }
  }

  private Handler.Callback messageCallback = new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      // Message codes: 1 uploads the head task of the id in obj, 2 enqueues a ProfileBatch, 3
      // retries removing a task that was already sent, and 4 retries saving tag results with the
      // status in arg1. Returning true consumes every message.
      switch (msg.what) {
        case 1:
          Log.d(TAG, "MSG_UPLOAD_TASK");
          int profileID = (Integer) msg.obj;
          uploadTask(profileID);
          break;
        case 2:
          Log.d(TAG, "MSG_PROFILE_ENQUEUE");
          ProfileBatch batch = (ProfileBatch) msg.obj;
          handleEnqueue(batch);
          break;
        case 3:
          ProfileQueue.QueueItem task = (ProfileQueue.QueueItem) msg.obj;
          onProfileSuccess(task, true);
          break;
        case 4:
          TagAction tagAction = (TagAction) msg.obj;
          int result = msg.arg1;
          saveTags(tagAction, result);
          break;
        default:
          break;
      }
      return true;
    }
  };

  /**
   * 获取ProfileUpload实例
   * 
   * @return
   */
  public static ProfileUploader getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private static class InstanceHolder {
    private static ProfileUploader INSTANCE = new ProfileUploader();
  }

  /**
   * 插入本地画像/自定义标签
   * 
   * @param profileId
   * @param actionId
   * @param items
   * @return
   */
  public boolean upload(int profileId, int actionId, ArrayList<? extends JceStruct> items) {
    // Ids 1 to 10 pass this check and return true, but handleEnqueue acts only on 3 and 10.
    if (profileId <= 0 || profileId >= 11) {
      return false;
    }

    Log.i(TAG, "MSG_PROFILE_ENQUEUE profileUpload profileID : " + profileId
        + " profileActionID : " + actionId);
    // The list is copied before the work moves to the handler thread, so later changes to it do
    // not reach the batch; the structs themselves are shared, and items must not be null.
    ProfileBatch batch = new ProfileBatch(profileId, actionId, new ArrayList<JceStruct>(items));
    Message msg = Message.obtain(handler, 2, batch);
    msg.sendToTarget();
    return true;
  }

  private void handleEnqueue(ProfileBatch batch) {
    if (null == batch) {
      return;
    }
    int profileId = batch.code;
    int actionId = batch.count;

    // 统一创建好数据结构
    ProfileTask task = null;
    TagAction tag = null;
    boolean isProfile = false;
    if (profileId == 3) {
      task = ProfileCodec.buildProfileTask(batch.code, batch.count, batch.items);
      isProfile = true;
    } else if (profileId == 10) {
      tag = ProfileCodec.buildTagTask(batch.count, batch.items);
      isProfile = false;
    } else {
      return;
    }

    // 排重，防止重复发送
    if (isProfile && profileStore.isDuplicateProfile(task)) {
      Log.w(TAG, "ignore this, the same as the last profile upload task");
      return;
    } else if (!isProfile && profileStore.isDuplicateTag(tag)) {
      Log.w(TAG, "ignore this, the same as the last custom tag upload task");
      return;
    }

    // 数据压缩加密
    byte[] data;
    if (isProfile) {
      data = ProfileCodec.toBytes(task);
    } else {
      data = ProfileCodec.toBytes(tag);
    }

    // 落地到数据库
    if (data != null && data.length != 0) {
      long taskID;
      if (isProfile) {
        taskID = ProfileQueue.getInstance().enqueue(data, profileId);
      } else {
        taskID = ProfileQueue.getInstance().enqueue(data, 1, profileId);
      }
      Log.i(TAG, "profileEnqueue taskID : " + taskID);
      // A request whose digest equals the one stored for the last enqueue of the same id was
      // already dropped above. The new digest is recorded only after the task is stored, so a
      // failed insert does not block a later identical request.
      if (taskID >= 0) {
        // 成功，记录md5用于排重
        if (isProfile) {
          profileStore.setLastEnqueueMd5(task.profileId, ProfileStore.profileDigest(task));
          // 更新缓存到image
          ArrayList<ActionItem> actionItems = buildTagItems(batch.count, batch.items);
          ProfileKvService.getInstance().updateImage(actionItems);
        } else {
          profileStore.setLastEnqueueMd5(profileId, ProfileStore.tagDigest(tag));
        }
        Log.d(TAG, "profileEnqueue uploadTask");
        uploadTask(profileId);
      } else {
        Log.e(TAG, "pushLast fail!!! task:" + taskID + "insertDB error " + System.currentTimeMillis());
      }
    } else {
      Log.e(TAG,
          "jceToData fail!!! data == null || data.length == 0 " + System.currentTimeMillis());
    }
  }

  protected ArrayList<ActionItem> buildTagItems(int actionId, ArrayList<JceStruct> items) {
    ArrayList<ActionItem> list = new ArrayList<ActionItem>();
    // Null or empty input gives an empty list; null items are skipped and every kept struct gets
    // actionId as its type.
    if (items == null || items.size() == 0) {
      return list;
    }
    for (JceStruct item : items) {
      if (item == null) {
        continue;
      }
      ActionItem action = new ActionItem();
      action.payload = item;
      action.type = actionId;
      list.add(action);
    }
    return list;
  }

  private void sendUploadMsg(int profileID, long delayMills) {
    // Without a CONNECTED state the message is dropped, not deferred; the next attempt then comes
    // from an enqueue or from onConnectionRestored.
    if (networkState.compareTo(NetworkInfo.State.CONNECTED) == 0) {
      Log.d(TAG, "sendUploadMsgToHandler has network");
      handler.sendMessageDelayed(
          handler.obtainMessage(1, Integer.valueOf(profileID)),
          delayMills);
    } else {
      Log.d(TAG, "sendUploadMsgToHandler no network");
    }
  }

  /**
   * 收到Shark回包
   * 
   * @param seqNo
   * @param profileID
   * @param retCode
   * @param dataRetCode
   * @param response
   * @param task
   */
  private void onProfileResp(int seqNo, int profileID, int retCode, int dataRetCode,
      JceStruct response, ProfileQueue.QueueItem task) {
    if (task == null) {
      return;
    }

    int profileRetCode = 0;
    // If the response is missing or of another type, profileRetCode stays 0, so a zero retCode is
    // then handled as success.
    if (response instanceof ProfileResp) {
      profileRetCode = ((ProfileResp) response).retCode;
    }

    if (task.getProfileTask() != null) {
      Log.i(TAG, "recv profile resp retCode : " + retCode + " profileRetCode : " + profileRetCode
          + " profileID : " + task.getProfileTask().profileId + " actionID : "
          + task.getProfileTask().actionId + " lastVerifyKey " + " taskID " + task.taskId);
    } else {
      Log.i(TAG, "recv profile resp retCode : " + retCode + " profileRetCode : " + profileRetCode);
    }

    // retCode 0 with profileRetCode 0 is a success, -1001 is a failure, and any other code only
    // clears the flag. A positive retCode, or a negative one whose filterNormalCode is not -2, is
    // a failure. In all other cases only the flag is cleared, and the task stays queued for the
    // next run.
    if (retCode == 0) {
      // 成功！
      switch (profileRetCode) {
        case 0:
          onProfileSuccess(task, false);
          break;
        case -1001:
          Log.e(TAG, "Server Fail:" + retCode + " profileRetCode:" + profileRetCode);
          onProfileFail(task);
          break;
        default:
          Log.e(TAG, "Unknown:" + retCode + " profileRetCode:" + profileRetCode);
          onProfileSharkUnknow(task);
          break;
      }
    } else if (retCode > 0) {
      Log.e(TAG, "Fail:" + retCode + " profileRetCode:" + profileRetCode);
      onProfileFail(task);
    } else if (ESharkCode.filterNormalCode(retCode) != -2) {
      Log.e(TAG, "Fail:" + retCode + " profileRetCode:" + profileRetCode);
      onProfileFail(task);
    } else {
      // 只设置上传状态为未上传
      if (task.getProfileTask() == null) {
        sendingFlags.put(task.profileId, false);
      } else {
        sendingFlags.put(task.getProfileTask().profileId, false);
      }
    }
  }

  /**
   * 上传任务
   * 
   * @param profileID
   */
  private void uploadTask(int profileID) {
    if (uploadStopped) {
      return;
    }
    // Reaching 30 daily delete failures sets the latch, so later calls stop at the check above, on
    // later days as well.
    if (ProfileStore.getInstance().getTodayDelFailCount() >= 30) {
      uploadStopped = true;
      return;
    }

    Log.d(TAG, "uploadTask");
    if (!NetworkUtil.isNetworkAvailable()) {
      Log.w(TAG, "uploadTask but no network");
      return;
    }
    if (null == shark) {
      throw new RuntimeException("Ready to upload profile but iShark is null! Please init shark first!");
    }

    if (sendingFlags.get(profileID)) {
      Log.w(TAG, "正在发送 profileID : " + profileID);
      return;
    }

    // 获取第一条任务
    final ProfileQueue.QueueItem item = ProfileQueue.getInstance().getItem(profileID);
    if (item == null) {
      return;
    }
    // The flag is set before the send, so further upload messages for this id return early until a
    // response handler clears it.
    sendingFlags.put(profileID, true);

    if (item.getProfileTask() != null) {
      ProfileTask task = item.getProfileTask();
      Log.i(TAG, "sendShark : profileID " + task.profileId + " actionID " + task.actionId
          + " taskID " + item.taskId + " tryCount " + task.tryCount);

      if (task.profileId == 3) {
        try {
          // Each dataList entry is decoded back to a KvEntry only for logging; any decode error is
          // ignored and does not stop the send.
          for (byte[] bs : task.dataList) {
            if (bs != null && bs.length > 0) {
              KvEntry e = new KvEntry();
              JceInputStream ins = new JceInputStream(bs);
              ins.setServerEncoding("UTF-8");
              e.readFrom(ins);
              ProfileLog.logStruct(TAG, e, null);
            }
          }
        } catch (Throwable e) {
        }
      }
      shark.sendShark(30, task,
          new ProfileResp(), 18,
          new ISharkCallBack() {
            @Override
            public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode,
                JceStruct response) {
              Log.i(TAG, "onFinish seqNo=" + seqNo + " cmdId=" + cmdId + " retCode=" + retCode
                  + " dataRetCode=" + dataRetCode + " resp=" + response);
              // The callback captures item, so the response handler works on the same queue entry
              // that was sent.
              onProfileResp(seqNo, cmdId, retCode, dataRetCode, response, item);
            }
          }, 90000L);
    } else if (item.getTagAction() != null) {
      TagAction tag = item.getTagAction();
      Log.i(TAG, "sendShark :  actionID " + tag.actionId + " taskID " + item.taskId);
      try {
        for (Map.Entry<String, String> e : tag.tags.entrySet()) {
          Log.i(TAG, " tag = " + e.getKey() + " value = " + e.getValue());
        }
      } catch (Throwable e) {
      }
      shark.sendShark(1200, tag,
          new TagResp(), 0,
          new ISharkCallBack() {
            @Override
            public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode,
                JceStruct response) {
              Log.i(TAG, "onFinish seqNo=" + seqNo + " cmdId=" + cmdId + " retCode=" + retCode
                  + " dataRetCode=" + dataRetCode + " resp=" + response);
              onTagResp(retCode, dataRetCode, response, item);
            }
          }, 90000L);
    } else {
      // An item with neither payload clears the flag but stays in the queue.
      sendingFlags.put(profileID, false);
      Log.w(TAG, "ProfileQueueTask neither force push nor upload profile");
    }
  }

  private void onProfileSharkUnknow(ProfileQueue.QueueItem task) {
    if (task == null)
      return;

    // The flag is cleared without a retry or a removal, so the task stays at the head and is
    // resent on the next upload run.
    if (task.getProfileTask() == null) {
      sendingFlags.put(task.profileId, false);
    } else {
      sendingFlags.put(task.getProfileTask().profileId, false);
    }
    Log.i(TAG, "---onSharkUnknown");

  }

  private void onProfileSuccess(ProfileQueue.QueueItem task, boolean fromDB) {
    if (task == null) {
      return;
    }

    ProfileQueue queue = ProfileQueue.getInstance();
    if (task.type == 0) {
      if (task.getProfileTask() == null) {
        return;
      }
      int profileID = task.getProfileTask().profileId;

      Log.i(TAG, "+++onSharkSuccess kvProfile");

      // 错误次数清零
      retryCounts.put(profileID, 0);

      // 若移除失败则问题比较大，停止发包一段时间. (Remove failed the problem is relatively large,
      // stop sending package for a period of time.)
      if (queue.removeTask(task.taskId) != null || queue.findTask(task.taskId) == null) {
        // The task counts as removed if removeTask returns it or if it can no longer be found; the
        // next task of this id is then scheduled at once, which drains the queue.
        sendingFlags.put(profileID, false);
        Log.i(TAG, "kvProfile popFirst success! taskID : " + task.taskId);
        sendUploadMsg(profileID, 0);
      } else if (!fromDB) {
        // Otherwise the flag stays set, holding back uploads of this id while the removal is
        // retried once after 300000 ms. That retry comes back through message 3 with fromDB true,
        // which schedules nothing further.
        handler.sendMessageDelayed(handler.obtainMessage(3, task), 300000L);
      }
    }
  }

  private void onProfileFail(ProfileQueue.QueueItem task) {
    if (task == null) {
      return;
    }

    if (task.getProfileTask() == null) {
      sendingFlags.put(task.profileId, false);
    } else {
      sendingFlags.put(task.getProfileTask().profileId, false);
    }

    Log.i(TAG, "---onSharkFail kvProfile");

    // 更新重试次数，控制任务的发送间隔
    int count = retryCounts.get(task.profileId) + 1;
    retryCounts.put(task.profileId, count);

    // On the first failure, count is 1: tryCount is stored and the task is resent after 1 * 20000
    // ms. On the second failure in a row, count is 2: it resets to 0 and no resend is scheduled,
    // so the task waits in the queue.
    if (count > 1) {
      // 超过1次，停止发送
      retryCounts.put(task.profileId, 0);// Record the retry times reset to 0.
      Log.w(TAG, "kvProfile err more than 1,wait next upload task");
    } else {
      task.tryCount++;
      ProfileQueue.getInstance().updateTryCount(task.taskId, task.tryCount);

      Log.i(TAG, "resend kvProfile");

      sendUploadMsg(task.profileId, count * 20000L);
    }
  }

  private void onTagResp(int retCode, int profileRetCode, JceStruct response,
      ProfileQueue.QueueItem task) {
    if (task == null) {
      // 本地自定义标签上传状态标记为未上传
      sendingFlags.put(10, false);
      Log.w(TAG, "tagTask is null, can do nothing!!!");
      return;
    }

    TagResp tagResp = null;
    if (response instanceof TagResp) {
      tagResp = (TagResp) response;
    }

    if (retCode == 0 && tagResp != null) {
      // 成功！
      lastTagErrCode = tagResp.retCode;
      switch (tagResp.retCode) {
        case 0:
        case -1003:
          // -1003：部分标签有错误，按成功处理
          onTagSuccess(task, tagResp);
          break;
        case -1002:
        case -1001:
          onTagFail(task, tagResp.retCode);
          break;
        default:
          // 发送成功，但返回Profile错误码，设置状态为未发送
          sendingFlags.put(10, false);
          Log.i(TAG, "---onSharkUnknown");
          Log.w(TAG, "Unknown:" + retCode + " reportRetCode:" + tagResp.retCode);
          break;
      }
    } else if (retCode > 0) {
      // Transport failures are mapped to -1001, which is retried but never leads to deleting the
      // task.
      onTagFail(task, -1001);
    } else if (ESharkCode.filterNormalCode(retCode) != -2) {
      onTagFail(task, -1001);
    } else {
      sendingFlags.put(10, false);
    }
  }

  private void onTagSuccess(ProfileQueue.QueueItem task, TagResp resp) {
    TagAction tag = task.getTagAction();
    // Without tags or a response, the flag is cleared but the task is neither saved nor removed.
    if (tag == null || tag.tags == null || tag.tags.size() <= 0 || resp == null) {
      // 发送成功，标记为未发送
      sendingFlags.put(10, false);
      Log.w(TAG, "onSharkSuccess csCustomizeTag is null, can do nothing!!!");
      return;
    }
    Log.i(TAG, "+++onSharkSuccess csCustomizeTag");
    for (Map.Entry<String, String> e : tag.tags.entrySet()) {
      Log.i(TAG, "foreach csCustomizeTag tagKey : " + e.getKey() + " tagValue : " + e.getValue()
          + " actionID : " + tag.actionId);
    }
    int reportResult = resp.retCode;
    // 移除错误标签
    if (reportResult == -1003
        && resp.errors != null && resp.errors.size() > 0) {
      Log.i(TAG, "scCustomizeTag.vError.size():" + resp.errors.size());
      ArrayList<ITagErrorListener.TagResult> results = new ArrayList<ITagErrorListener.TagResult>();
      for (TagError error : resp.errors) {
        if (error != null) {
          // The value is looked up before the tag leaves the map; in the other order, each
          // TagResult would carry a null value.
          results.add(new ITagErrorListener.TagResult(error.tag, tag.tags.get(error.tag), error.errCode));
          tag.tags.remove(error.tag);
          Log.e(TAG, "scCustomizeTag.vError, tag=" + error.tag + ",errCode=" + error.errCode);
        }
      }
      deleteErrRecords(results);

      // If some tags remain, they are saved as accepted with status 0, while if every tag failed
      // the status stays -1003. For example, 3 tags with 1 error save 2 tags with status 0.
      if (tag.tags.size() > 0) {
        reportResult = 0;
      }
      if (tagErrorListener != null) {
        try {
          // Listener exceptions are caught, so a failing listener does not stop the save and the
          // task removal below.
          tagErrorListener.onError(results);
        } catch (Throwable t) {
          Log.e(TAG, "crash when mTagErrorListener.onError, ignore");
          t.printStackTrace();
        }
      }
    }

    // A failed save is retried once after 3000 ms through message 4, and that retry schedules
    // nothing further.
    if (!saveTags(tag, reportResult)) {
      Message msg = handler.obtainMessage(4);
      msg.arg1 = reportResult;
      msg.obj = tag;
      handler.sendMessageDelayed(msg, 3000);
    }
    // As with profiles, a task that cannot be removed keeps the flag set, and nothing more is
    // scheduled for id 10.
    if (ProfileQueue.getInstance().removeTask(task.taskId) != null
        || ProfileQueue.getInstance().findTask(task.taskId) == null) {
      sendingFlags.put(10, false);
      Log.i(TAG, "reportCustomTag popFirst success! taskID : " + task.taskId);
      sendUploadMsg(10, 0);
    } else {
      Log.e(TAG, "reportCustomTag popFirst failed! taskID : " + task.taskId);
    }
  }

  private void onTagFail(ProfileQueue.QueueItem task, int reportResult) {
    // 非成功错误，标记状态为未发送
    sendingFlags.put(10, false);
    if (task == null) {
      Log.w(TAG, "onSharkFail tagTask is null, can do nothing!!!");
      return;
    }
    TagAction tag = task.getTagAction();
    if (tag == null || tag.tags == null) {
      Log.w(TAG, "onSharkFail csCustomizeTag is null, can do nothing!!!");
      return;
    }
    Log.i(TAG, "---onSharkFail, reportResult:" + reportResult);

    if (reportResult == -1001
        || reportResult == -1002) {
      // 更新重试次数，控制任务的发送间隔
      int count = retryCounts.get(task.profileId) + 1;
      retryCounts.put(task.profileId, count);
      // The same two-step rule as for profiles applies: the first failure resends after 20000 ms,
      // and the second resets the count. When both the stored and the given codes are -1002, the
      // second failure also deletes the task from the queue.
      if (count > 1) {
        // 超过1次，停止发送
        retryCounts.put(task.profileId, 0);// Record the retry times reset to 0.
        Log.w(TAG, "reportCustomTag err more than 1,wait next upload tagTask");
        if (lastTagErrCode == -1002
            && reportResult == -1002) {
          ProfileQueue.getInstance().removeTask(task.taskId);
          Log.w(TAG, "reportCustomTag err more than 1,errCode=-1002, delete task");
        }
      } else {
        // 首次上传任务失败，延时上传
        task.tryCount++;
        ProfileQueue.getInstance().updateTryCount(task.taskId, task.tryCount);
        Log.i(TAG, "resend customTag");
        sendUploadMsg(task.profileId, count * 20000L);
      }
      return;
    }
    if (!saveTags(tag, reportResult)) {
      Message msg = handler.obtainMessage(4);
      msg.arg1 = reportResult;
      msg.obj = tag;
      handler.sendMessageDelayed(msg, 3000);
    }
  }

  private boolean saveTags(TagAction tag, int reportResult) {
    if (tag == null || tag.tags == null) {
      return false;
    }
    ArrayList<KvTagEntry> tagsList = new ArrayList<KvTagEntry>();
    // Each tag is stored with 3 as both actionType and valueType, a timestamp in seconds and the
    // report result as status, so 0 marks an accepted tag and any other value holds an error code.
    for (Map.Entry<String, String> e : tag.tags.entrySet()) {
      KvTagEntry t = new KvTagEntry();
      t.tagKey = e.getKey();
      t.actionType = 3;
      t.strValue = e.getValue();
      t.valueType = 3;
      t.updateTime = System.currentTimeMillis() / 1000;
      t.status = reportResult;
      tagsList.add(t);
    }
    boolean result = LocalProfileStore.getInstance().insertTags(tagsList);
    ProfileLog.logEvent("updateImageStr");
    return result;
  }

  private void deleteErrRecords(ArrayList<ITagErrorListener.TagResult> errList) {
    if (errList != null && errList.size() > 0) {
      int ret = -1;
      for (ITagErrorListener.TagResult err : errList) {
        if (err != null) {
          KvTagEntry t = LocalProfileStore.getInstance().getTag(err.mTagKey);
          // Only stored records with a non-zero status are deleted, so a tag that was once
          // accepted with status 0 keeps its record.
          if (t != null && t.status != 0) {
            ret = LocalProfileStore.getInstance().deleteTag(err.mTagKey);
            Log.d(TAG, "delErrRecordsFromDB err=" + err.mTagKey + ",ret=" + ret);
          }
        }
      }
    }
  }

  public void setTagErrorListener(ITagErrorListener listener) {
    // Only one listener is held at a time; a new call replaces it, and null turns notification
    // off.
    tagErrorListener = listener;
  }

  /**
   * 由有网转为无网
   */
  private void onConnectionLost() {
    Log.d(TAG, "has connection->no connection, time=" + System.currentTimeMillis());
  }

  /**
   * 断网转连网，在handlerThread重启定时任务
   */
  private void onConnectionRestored() {
    Log.d(TAG, "no connection->has connection, time=" + System.currentTimeMillis());
    // This runs only after networkState has become CONNECTED, so both delayed uploads pass the
    // check in sendUploadMsg.
    sendUploadMsg(3, 12000L);
    sendUploadMsg(10, 12003L);
  }
}
