/*
 * Queues outgoing Shark requests and push replies, sends them through a SharkNetwork once started,
 * and routes incoming pushes and gifts to listeners registered per command id. Calls made before
 * start() is handled are parked: send tasks wait in sendQueue, and guid, vid, ticket and TCP
 * requests set pending flags that MSG_DO_START replays after it creates the network core and
 * thread pool. MyHandler on the instance looper drains sendQueue into SendTaskRunnable jobs, which
 * batch packets by connection policy, arm timeouts and match replies back to tasks by sequence
 * number. An InnerReceiver turns package-scoped broadcasts into guid, vid and ticket
 * notifications.
 */
package fenrovo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.ESharkCode;
import com.tencent.tmf.shark.api.IDataMigration;
import com.tencent.tmf.shark.api.IGuidCallback;
import com.tencent.tmf.shark.api.ISharkCallBack;
import com.tencent.tmf.shark.api.ISharkCallBack3;
import com.tencent.tmf.shark.api.ISharkCallBackPro;
import com.tencent.tmf.shark.api.ISharkCallbackEx;
import com.tencent.tmf.shark.api.ISharkOutlet;
import com.tencent.tmf.shark.api.ISharkPushListener;
import com.tencent.tmf.shark.api.ISharkPushListener3;
import com.tencent.tmf.shark.api.ISharkPushListenerPro;
import com.tencent.tmf.shark.api.IVidCallback;
import com.tencent.tmf.shark.api.IVidTicketCallback;
import com.tencent.tmf.shark.api.JceStructUtil;
import com.tencent.tmf.shark.api.Shark;
import com.tencent.tmf.shark.api.SharkCommonConst;
import com.tencent.tmf.shark.api.SharkExtra;
import com.tencent.tmf.shark.api.SharkHandler;
import com.tencent.tmf.shark.api.SharkHttpEntity;
import com.tencent.tmf.shark.api.Triple;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

/**
 * Implements both SharkNetwork callback interfaces, and MSG_DO_START hands this object to the
 * SharkNetwork constructor; onPush2 and onGift are the entry points for incoming server packets.
 */
public class SharkProtocolQueue implements SharkNetwork.PushListener, SharkNetwork.CallbackRegistry {

    /**
     * Message codes handled by MyHandler on the instance looper, so start-up, queue draining and
     * push cache work all run on that one thread in posting order.
     */
    private static final int MSG_DO_START = 1;
    private static final int MSG_SEND_SHARK = 3;
    private static final int MSG_CLEAR_EXPIRED_PUSH = 4;
    private static final int MSG_CHECK_CACHED_PUSH = 5;
    /**
     * Fast boot mode lasts at most 5000 ms: setFastBootMode replaces an out-of-range timeout with
     * the default, and isFastBootMode stops reporting true once the maximum has passed, even if
     * the posted close has not run yet.
     */
    private static final long FAST_BOOT_MODE_TIMEOUT_MS_DEFAULT = 5000L;
    private static final long FAST_BOOT_MODE_TIMEOUT_MS_MAX = 5000L;
    /**
     * Pushes and gifts with no listener are kept this long (30 minutes); when
     * MSG_CLEAR_EXPIRED_PUSH finds them older than this, pushes are answered with status -2 and
     * gifts are dropped.
     */
    private static final long PUSH_CACHE_TIME_MS = 1800000L;
    private ISharkOutlet outlet;
    private Context mContext;
    /**
     * Created, together with threadPool, only in MSG_DO_START; the public methods that call it
     * check started under this object's lock and set a pending flag instead, and MSG_SEND_SHARK is
     * only posted once started is true.
     */
    private SharkNetwork core;
    private InnerReceiver innerReceiver;
    private ExecutorService threadPool;
    private SharkImpl instance;
    /**
     * Set under this object's lock in MSG_DO_START, after the core and pool exist; the guid, vid,
     * ticket and TCP methods read it under the same lock to choose between calling core and
     * setting a pending flag.
     */
    private boolean started = false;
    /**
     * Callbacks waiting for the next guid, vid or ticket result; each list is guarded by its own
     * monitor, holds no duplicates, and is emptied when its notify method hands the entries to
     * TaskPool.
     */
    private List<IGuidCallback> guidCallbacks = new ArrayList<>();
    private List<IVidCallback> vidCallbacks = new ArrayList<>();
    private List<IVidTicketCallback> vidTicketCallbacks = new ArrayList<>();
    /**
     * Tasks waiting for MSG_SEND_SHARK, guarded by its own monitor; business requests, automatic
     * push acks and push replies all go here, and tasks held back by fast boot mode stay until a
     * later drain.
     */
    private ArrayList<SendTask> sendQueue = new ArrayList();
    private Handler handler;
    /**
     * One registration per command id: the struct used as a decode template, the listener, and its
     * mode and caller id; registering again for the same id replaces the previous entry.
     */
    private TreeMap<Integer, Triple<JceStruct, ISharkPushListener, PushRegistration>> pushListeners = new TreeMap<>();
    /**
     * Pushes (kind 0) and gifts (kind 1) that arrived with no listener, keyed by command id;
     * SparseArray.append replaces an existing key, so only the latest packet per command is kept.
     */
    private SparseArray<CachedPush> cachedPushes = new SparseArray<>();


    /**
     * Push ids seen recently, built with a size of 1000; onPush2 drops a push whose id is already
     * here, after its automatic ack has been queued.
     */
    private LruLongSet<Long> recentPushIds = new LruLongSet<>(1000);
    /**
     * Start of fast boot mode from System.nanoTime(); zero means the mode is off.
     */
    private long fastBootStartNanos = 0;
    /**
     * Requests made before start; MSG_DO_START replays each set flag by calling the matching
     * method, in the order guid info change, refresh guid, refresh ticket, register guid, get vid,
     * register ticket, start TCP, stop TCP.
     */
    private boolean pendingStartTcp = false;
    private boolean pendingStopTcp = false;
    private boolean pendingGuidInfoChange = false;
    private boolean pendingRefreshGuid = false;
    private boolean pendingRegGuid = false;
    private boolean pendingRegVidTicket = false;
    private boolean pendingGetVid = false;
    private boolean pendingRefreshVidTicket = false;

    /**
     * Sets up the handler and registers the receiver at once, but the network core is only built
     * when start() posts MSG_DO_START. Broadcasts can therefore arrive before start; the trigger
     * methods they call then only set pending flags.
     */
    SharkProtocolQueue(Context context, ISharkOutlet outlet, SharkImpl instance) {
        this.mContext = context;
        this.outlet = outlet;
        this.instance = instance;
        this.handler = new MyHandler(this.instance.getLooper());
        this.innerReceiver = new InnerReceiver();
        this.innerReceiver.registerReceiver(mContext);

        SharkLog.i("SharkProtocolQueue", "[shark_init][shark_guid][secret_key] " +
                "SharkProtocolQueue(), register guid & secretKey event");
    }

    /**
     * Only posts MSG_DO_START; the setup runs later on the instance looper, and a second call has
     * no effect there because the handler checks started.
     */
    public void start() {
        this.handler.sendEmptyMessage(MSG_DO_START);
    }

    /**
     * Before start the callback is parked in guidCallbacks and a guid registration is scheduled
     * for MSG_DO_START, so the callback fires when a guid broadcast reaches notifyGuidGot. After
     * start the request goes straight to the core. A null callback is ignored.
     */
    public void getGuidAsyn(IGuidCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (this) {
            if (!this.started) {
                SharkLog.i("SharkProtocolQueue", "[shark_guid_debug] getGuidAsyn, not started");
                this.registerGuidCallback(callback);
                this.pendingRegGuid = true;
                return;
            }
        }
        this.core.requestGuid(callback, true);
    }

    /**
     * Same parking scheme as getGuidAsyn: before start the callback waits in vidCallbacks and
     * pendingGetVid makes MSG_DO_START call triggerGetVid.
     */
    public void getVidAsyn(IVidCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (this) {
            if (!this.started) {
                SharkLog.i("SharkProtocolQueue", "[shark_vid_debug] getVidAsyn, not started");
                this.registerVidCallback(callback);
                this.pendingGetVid = true;
                return;
            }
        }
        this.core.getVidAsyn(callback);
    }

    /**
     * Same parking scheme for tickets: before start the callback waits in vidTicketCallbacks and
     * pendingRegVidTicket makes MSG_DO_START trigger a ticket registration.
     */
    public void getVidTicketAsyn(IVidTicketCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (this) {
            if (!this.started) {
                SharkLog.i("SharkProtocolQueue", "[shark_vid_debug] getVidTicketAsyn, not started");
                this.registerTicketCallback(callback);
                this.pendingRegVidTicket = true;
                return;
            }
        }
        this.core.requestVidTicket(callback, true);
    }

    /**
     * A positive csSeqNo marks a reply to a server push with that sequence number: it goes out as
     * a cmd 1103 push response with status 1 and requestId as the push id. Otherwise a SendTask is
     * queued and reported to the dispatcher, and a drain is requested if started; before start the
     * task waits for MSG_DO_START. Returns a weak reference to the task's SharkHandler, while the
     * queued task holds the strong one.
     */
    public WeakReference<SharkHandler> sendShark2(int pid, int ipcSeqNo, int csSeqNo, long requestId,
                                                  long callerIdent, int cmdId, JceStruct reqStruct,
                                                  byte[] reqData, JceStruct respStruct, int flags,
                                                  ISharkCallBack callback, ISharkCallBackPro callBackPro,
                                                  long callBackTimeout, long sendReqTimeout, int dataType, SharkExtra extra) {

        SharkLog.i("SharkProtocolQueue", "sendShark() cmdId: " + cmdId + " scSashimiSeqNo: "
                + csSeqNo + " dataType: " + dataType);

        if (csSeqNo > 0) {
            return this.sendPushResp2(csSeqNo, requestId, cmdId, reqStruct, reqData, 1/*业务回包*/, extra);
        } else {
            SendTask task = new SendTask(pid, ipcSeqNo, callerIdent, cmdId, reqStruct,
                                         reqData, respStruct, flags, callback, callBackPro);
            task.dataType = dataType;
            task.callbackTimeout = callBackTimeout;
            task.extraTimeout = sendReqTimeout;
            task.extra = extra;

            synchronized (this.sendQueue) {
                this.sendQueue.add(task);
            }

            // Priority 0x60 (96) is the same threshold that lets a task through fast boot mode and
            // sends its callback to the urgent pool.
            boolean isUrgent = SharkCommonConst.getPriority(flags) >= 0x60; //urgent_ui
            String httpApi = null;
            // The HTTP API name is only a dispatcher label; any failure reading it leaves it null
            // rather than failing the send.
            if (reqStruct != null && reqStruct instanceof SharkHttpEntity) {
                try {
                    httpApi = ((SharkHttpEntity) reqStruct).params.apiName;
                } catch (Exception e) {

                }
            }
            this.instance.getDispatcher().onTaskAdded(task.seqNo, cmdId, callBackTimeout,
                                             null, false, isUrgent, httpApi);
            this.instance.getDispatcher().onTaskStep("SharkProtocolQueue", cmdId, task.seqNo, null, 0);

            if (this.started) {
                this.handler.sendEmptyMessage(MSG_SEND_SHARK);
            }
            return new WeakReference(task.handler);
        }
    }

    /**
     * If a push or gift for this command was cached while nobody listened, MSG_CHECK_CACHED_PUSH
     * delivers it to the new listener; before start nothing is posted.
     */
    public void registerSharkPush(long callerId, int cmdId, JceStruct struct, ISharkPushListener listener,
                                  boolean proMode) {
        if (listener == null) {
            return;
        }
        synchronized (this.pushListeners) {
            this.pushListeners.put(cmdId, new Triple(struct, listener, new PushRegistration(proMode, callerId)));
        }
        if (this.started) {
            this.handler.obtainMessage(MSG_CHECK_CACHED_PUSH, cmdId, 0).sendToTarget();
        }
    }

    /**
     * Returns the removed listener, or null when none was registered for cmdId; later pushes for
     * that command go to the cache.
     */
    public ISharkPushListener unregisterSharkPush(int cmdId, int flag) {
        synchronized (this.pushListeners) {
            return this.pushListeners.containsKey(cmdId) ? this.pushListeners.remove(cmdId).second : null;
        }
    }

    /**
     * Returns the caller id of the listener that received the push, or -1 when the packet is not a
     * push, carries an error, is a duplicate, or is cached for lack of a listener. The automatic
     * ack is queued before the error and duplicate checks, so the server gets an ack even for
     * pushes that are then dropped.
     */
    @Override
    public long onPush2(boolean isTcp, int pushSeq, final ScSashimi scSashimi) {
        if (scSashimi == null || !ScPacketUtil.isPush(scSashimi)) {
            return -1;
        }
        // Packets without pushInfo use push id 0 for the ack, the duplicate check and the cache.
        long pushId = scSashimi.pushInfo == null ? 0L : scSashimi.pushInfo.pushId;
        SharkLog.i("SharkProtocolQueue", "[shark_push]onPush(), ECmd: " + scSashimi.cmd + " SCSashimi.seqNo: "
                + scSashimi.seqNo + " pushId: " + pushId + " isTcpChannel: " + isTcp);
        // 回复push
        SharkExtra extra = new SharkExtra(scSashimi.extra);
        autoReplyPush2(pushId, scSashimi.cmd, pushSeq, scSashimi.seqNo, extra);
        if (scSashimi.retCode != 0) {
            SharkLog.e("SharkProtocolQueue", "[shark_e][shark_push]onPush(), " +
                    "push with error, drop it, ECmd: " + scSashimi.cmd + " SCSashimi.seqNo: " +
                    scSashimi.seqNo + " pushId: " + pushId + " isTcpChannel: " + isTcp +
                    " retCode: " + scSashimi.retCode);
            return -1;
        }
        boolean duplicate = this.recentPushIds.contains(pushId);
        if (duplicate) {
            SharkLog.w("SharkProtocolQueue", "[shark_w][shark_push]onPush(), push duplicate, " +
                    "drop it, ECmd: " + scSashimi.cmd + " seqNo: " + scSashimi.seqNo + " pushId: " + pushId);
            return -1;
        }

        // The id is recorded before the listener lookup, so a push that only goes to the cache
        // also counts as seen and a resend of it is dropped.
        this.recentPushIds.push(pushId);

        Triple<JceStruct, ISharkPushListener, PushRegistration> triple;
        synchronized (this.pushListeners) {
            triple = this.pushListeners.get(scSashimi.cmd);
        }

        if (triple == null) {
            SharkLog.w("SharkProtocolQueue", "[shark_w][shark_push]onPush(), nobody listen to it, ECmd: "
                    + scSashimi.cmd + " seqNo: " + scSashimi.seqNo + " pushId: " + pushId + " cache for 1800s");
            // Kind 0 marks a push. The expiry timer restarts on every cached packet, so cleanup
            // runs 30 minutes after the latest one; packets cached at minute 0 and minute 20 are
            // both cleared at minute 50.
            synchronized (this.cachedPushes) {
                this.cachedPushes.append(scSashimi.cmd, new CachedPush(0, System.currentTimeMillis(), pushId, scSashimi));
            }
            this.handler.removeMessages(MSG_CLEAR_EXPIRED_PUSH);
            this.handler.sendEmptyMessageDelayed(MSG_CLEAR_EXPIRED_PUSH, PUSH_CACHE_TIME_MS);
            return -1;
        } else {
            SharkLog.i("SharkProtocolQueue", "[shark_push]onPush(), someone listen to it, callback now, " +
                    "ECmd: " + scSashimi.cmd + " seqNo: " + scSashimi.seqNo + " pushId: " + pushId);
            // Delivery happens later on the instance's outer callback queue rather than inside
            // this call; the caller id is returned right away.
            dispatchPush(pushId, scSashimi, triple);
            if (triple.third != null) return triple.third.callerId;
            return -1;
        }
    }

    /**
     * Same flow as onPush2 for gift packets, except that no automatic ack is queued, there is no
     * duplicate check and the push id is always 0. Cached gifts are stored with kind 1, which
     * MSG_CLEAR_EXPIRED_PUSH drops without a reply.
     */
    @Override
    public long onGift(boolean isTcp, int pushSeq, final ScSashimi scSashimi) {
        if (scSashimi == null || !ScPacketUtil.isGift(scSashimi)) {
            return -1;
        }
        long pushId = 0L; /* gift里没有pushId */
        if (scSashimi.retCode != 0) {
            SharkLog.e("SharkProtocolQueue", "[shark_e][shark_push]onGotGift(), gift with " +
                    "error, drop it, ECmd: " + scSashimi.cmd + " SCSashimi.seqNo: " + scSashimi.seqNo
                    + " pushId: " + pushId + " isTcpChannel: " + isTcp + " retCode: " + scSashimi.retCode);
            return -1;
        }
        SharkLog.i("SharkProtocolQueue", "[shark_push]onGotGift(), ECmd: " + scSashimi.cmd + " SCSashimi.seqNo: "
                + scSashimi.seqNo + " pushId: " + pushId + " isTcpChannel: " + isTcp);

        Triple<JceStruct, ISharkPushListener, PushRegistration> triple;
        synchronized (this.pushListeners) {
            triple = this.pushListeners.get(scSashimi.cmd);
        }

        if (triple == null) {
            SharkLog.w("SharkProtocolQueue", "[shark_w][shark_push]onGotGift(), nobody listen to it, ECmd: "
                    + scSashimi.cmd + " seqNo: " + scSashimi.seqNo + " cache for 1800s");
            synchronized (this.cachedPushes) {
                this.cachedPushes.append(scSashimi.cmd, new CachedPush(1, System.currentTimeMillis(), pushId, scSashimi));
            }
            this.handler.removeMessages(MSG_CLEAR_EXPIRED_PUSH);
            this.handler.sendEmptyMessageDelayed(MSG_CLEAR_EXPIRED_PUSH, PUSH_CACHE_TIME_MS);
            return -1;
        } else {
            SharkLog.i("SharkProtocolQueue", "[shark_push]onGotGift(), someone listen to it, callback now, " +
                    "ECmd: " + scSashimi.cmd + " seqNo: " + scSashimi.seqNo);
            dispatchGift(pushId, scSashimi, triple);
            if (triple.third != null) return triple.third.callerId;
            return -1;
        }
    }

    /**
     * After start, tells the core that both guid and vid info changed; before start only a flag is
     * set and MSG_DO_START calls this method again.
     */
    public void onGuidInfoChange() {
        synchronized (this) {
            if (!this.started) {
                this.pendingGuidInfoChange = true;
                return;
            }
        }
        this.core.onGuidInfoChange();
        this.core.onVidInfoChange2();
    }

    /**
     * Start and stop requests made before start are both remembered; MSG_DO_START replays start
     * before stop, so when both were requested the stop is applied last.
     */
    public void startTcpChannel() {
        synchronized (this) {
            if (!this.started) {
                this.pendingStartTcp = true;
                return;
            }
        }
        this.core.getSendStats().startTcpChannel();
    }

    public void stopTcpChannel() {
        synchronized (this) {
            if (!this.started) {
                this.pendingStopTcp = true;
                return;
            }
        }
        this.core.getSendStats().stopTcpChannel();
    }

    /**
     * Opening records the start time and posts a close after the timeout; zero, negative or
     * above-5000 values become 5000 ms, so 8000 becomes 5000 while 3000 is kept. Closing clears
     * the start time and, once started, posts MSG_SEND_SHARK so tasks held back during the mode
     * are sent.
     */
    public void setFastBootMode(boolean isOpen, long timeout) {
        if (isOpen) {
            fastBootStartNanos = System.nanoTime();
            if (timeout <= 0L || timeout > FAST_BOOT_MODE_TIMEOUT_MS_MAX) {
                SharkLog.w("SharkProtocolQueue", "[shark_w][shark_fbm] setFastBootMode(true)," +
                        " timeMillis " + timeout + " is illegal, has been replace by: " + FAST_BOOT_MODE_TIMEOUT_MS_MAX + "ms");
                timeout = FAST_BOOT_MODE_TIMEOUT_MS_DEFAULT;
            }
            this.handler.postDelayed(new NamedTask("setFastBootMode") {
                @Override
                public void doRun() {
                    setFastBootMode(false, 0L);
                }
            }, timeout);
            SharkLog.i("SharkProtocolQueue", "[shark_fbm] setFastBootMode(true), auto close in(ms): " + timeout);
        } else {
            SharkLog.i("SharkProtocolQueue", "[shark_fbm] setFastBootMode(false), " +
                    "send: MSG_SEND_SHARK");
            fastBootStartNanos = 0;
            if (this.started) {
                this.handler.sendEmptyMessage(MSG_SEND_SHARK);
            }
        }
    }

    /**
     * Derives the state from elapsed time rather than a flag: with fastBootStartNanos set 1200 ms
     * ago it returns true, at 5000 ms or more it returns false even if the posted close has not
     * run. A zero start time means off.
     */
    public boolean isFastBootMode() {
        boolean isFastBootMode = false;
        if (fastBootStartNanos > 0) {
            long elapsedTime = (System.nanoTime() - fastBootStartNanos) / 1000000L;
            if (elapsedTime < FAST_BOOT_MODE_TIMEOUT_MS_MAX && elapsedTime >= 0) {
                isFastBootMode = true;
            }
        }
        return isFastBootMode;
    }

    /**
     * Null and duplicate callbacks (by equals) are ignored; a callback stays until the next
     * notifyGuidGot empties the list.
     */
    @Override
    public void registerGuidCallback(IGuidCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (this.guidCallbacks) {
            if (!this.guidCallbacks.contains(callback)) {
                this.guidCallbacks.add(callback);
            }
        }
    }

    /**
     * Null and duplicate callbacks are ignored; entries stay until notifyVidGot empties the list.
     */
    @Override
    public void registerVidCallback(IVidCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (this.vidCallbacks) {
            if (!this.vidCallbacks.contains(callback)) {
                this.vidCallbacks.add(callback);
            }
        }
    }

    /**
     * Null and duplicate callbacks are ignored; entries stay until notifyVidTicketGot empties the
     * list.
     */
    @Override
    public void registerTicketCallback(IVidTicketCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (this.vidTicketCallbacks) {
            if (!this.vidTicketCallbacks.contains(callback)) {
                this.vidTicketCallbacks.add(callback);
            }
        }
    }

    /**
     * Called from the receiver, from getGuidAsyn's replay and from MSG_DO_START; before start it
     * only sets pendingRegGuid.
     */
    public void triggerRegGuid() {
        synchronized (this) {
            if (!this.started) {
                this.pendingRegGuid = true;
                return;
            }
        }
        this.core.triggerGuidRegister();
    }

    /**
     * Before start only pendingGetVid is set; after start the core is asked to prefetch the vid.
     */
    public void triggerGetVid() {
        synchronized (this) {
            if (!this.started) {
                this.pendingGetVid = true;
                return;
            }
        }
        this.core.prefetchVid();
    }

    /**
     * Before start only pendingRegVidTicket is set; after start the core is asked to register the
     * ticket.
     */
    public void triggerRegVidTicket() {
        synchronized (this) {
            if (!this.started) {
                this.pendingRegVidTicket = true;
                return;
            }
        }
        this.core.triggerTicketRegister();
    }

    /**
     * Copies a guid and vid ticket from the builder's IDataMigration into the outlet's phone and
     * SD card storage, once per migration version as recorded by the outlet. Empty values are
     * skipped, but the version is still marked done, so a migration with nothing to copy is not
     * retried. It runs in MSG_DO_START before the core is created.
     */
    private void doDataMigration2() {
        IDataMigration migration = this.instance.builder.dataMigration;
        if (migration == null) {
            SharkLog.i("SharkProtocolQueue", "[shark_init_migration][shark_guid][shark_vid] " +
                    "doDataMigration(), ignore for dataMigration == null");
            return;
        }
        if (!this.outlet.isDataMigrationDone(migration.getVersion())) {
            SharkLog.i("SharkProtocolQueue", "[shark_init_migration][shark_guid][shark_vid] doDataMigration(), begin");
            String guid = migration.getGuid4Migratation(this.instance.builder.serverType);
            if (!TextUtils.isEmpty(guid)) {
                this.outlet.onSaveGuidToPhone(guid, false);
                this.outlet.onSaveGuidToSdCard(guid, false);
                SharkLog.i("SharkProtocolQueue", "[shark_init_migration][shark_guid][shark_vid] " +
                        "doDataMigration(), guid migrated: " + guid);
            }

            String vidTicket = migration.getVidTicket4Migration(this.instance.builder.serverType);
            if (!TextUtils.isEmpty(vidTicket)) {
                this.outlet.onSaveVidTicketToPhone(vidTicket, false);
                this.outlet.onSaveVidTicketToSdCard(vidTicket, false);
                SharkLog.i("SharkProtocolQueue", "[shark_init_migration][shark_guid][shark_vid] " +
                        "doDataMigration(), vidTicket migrated");
            }
            this.outlet.setDataMigrationDone(migration.getVersion(), true);
            SharkLog.i("SharkProtocolQueue", "[shark_init_migration][shark_guid][shark_vid] doDataMigration(), end");
        }
    }

    /**
     * Drains sendQueue into one SendTaskRunnable per task, each submitted to the pool on its own,
     * so every task goes out in its own batch. In fast boot mode tasks below priority 96 are
     * skipped and stay queued.
     */
    private void sendQueuedTasks() {
        boolean fastBootMode = this.isFastBootMode();
        synchronized (this.sendQueue) {
            Iterator iterator = this.sendQueue.iterator();
            while (iterator.hasNext()) {
                SendTask task = (SendTask) iterator.next();
                if (fastBootMode && SharkCommonConst.getPriority(task.flags) < 96) {
                    SharkLog.w("SharkProtocolQueue", "[shark_fbm] in FastBootMode, " +
                            "prioryty < TASK_PRIORITY_URGENT_UI, stay in waiting queue, cmdId: " + task.cmdId);
                    continue;
                }
                // Removal happens before the cancel check, so a cancelled task leaves the queue
                // for good and is never sent.
                iterator.remove();
                if (task.handler.isCancel()) {
                    continue;
                }
                SendTaskRunnable runnable = new SendTaskRunnable("SharkSendTaskRunnable");
                // push replies are sent without waiting for a response
                if ((task.flags & 0x40000000) == 0) {
                    runnable.putTask(task.seqNo, task);
                } else {
                    runnable.addPushTask(task);
                }
                this.threadPool.submit(runnable);
            }
        }
    }

    /**
     * Same selection as sendQueuedTasks, but all chosen tasks go into one SendTaskRunnable, whose
     * doRun sends each connection policy group as a single batch. Nothing is submitted when no
     * task was chosen, for example when fast boot mode holds back everything.
     */
    private void sendMergedTasks() {
        boolean fastBootMode;
        SendTaskRunnable runnable = new SendTaskRunnable("SharkSendTaskRunnable");
        fastBootMode = this.isFastBootMode();
        int sendQueueSize = 0;
        synchronized (this.sendQueue) {
            Iterator iterator = this.sendQueue.iterator();
            while (iterator.hasNext()) {
                SendTask task = (SendTask) iterator.next();
                if (fastBootMode && SharkCommonConst.getPriority(task.flags) < 96) {
                    SharkLog.w("SharkProtocolQueue", "[shark_fbm] in FastBootMode, " +
                            "prioryty < TASK_PRIORITY_URGENT_UI, stay in waiting queue, cmdId: " + task.cmdId);
                    continue;
                }
                iterator.remove();
                if (task.handler.isCancel()) {
                    continue;
                }
                // Bit 0x40000000 (1073741824, set by autoReplyPush2 and sendPushResp2) routes a
                // task to the push list, which is sent with push ack info and never enters
                // taskMap, so no reply is matched to it.
                if ((task.flags & 0x40000000) == 0) {
                    runnable.putTask(task.seqNo, task);
                } else {
                    runnable.addPushTask(task);
                }
                sendQueueSize++;
            }
        }
        if (sendQueueSize > 0) {
            SharkLog.i("SharkProtocolQueue", "[shark_merge]doSendSharkMultiInOne(), sendQueueSize: " + sendQueueSize);
            this.threadPool.submit(runnable);
        }
    }

    /**
     * Used when another process announced a new guid; before start the refresh waits for
     * MSG_DO_START.
     */
    private void triggerRefreshGuid() {
        synchronized (this) {
            if (!this.started) {
                this.pendingRefreshGuid = true;
                return;
            }
        }
        this.core.refreshGuid2();
    }

    /**
     * Used when another process announced a new ticket; before start the refresh waits for
     * MSG_DO_START.
     */
    private void triggerRefreshVidTicket() {
        synchronized (this) {
            if (!this.started) {
                this.pendingRefreshVidTicket = true;
                return;
            }
        }
        this.core.refreshTicket2();
    }

    /**
     * Copies and clears guidCallbacks under its lock, then calls the copies on TaskPool outside
     * the lock, so each parked callback fires once and one that registers again waits for the next
     * broadcast. Nothing is posted when the list is empty.
     */
    private void notifyGuidGot(int retCode, String guid) {
        List callbacks = new ArrayList();
        synchronized (this.guidCallbacks) {
            if (this.guidCallbacks.size() > 0) {
                callbacks.addAll(this.guidCallbacks);
                this.guidCallbacks.clear();
            }
        }
        if (callbacks.size() > 0) {
            TaskPool.addTask(new NamedTask("shark-callback: notifyGuidGot") {
                @Override
                public void doRun() {
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        ((IGuidCallback) iterator.next()).onCallback(retCode, guid);
                    }
                }
            }, "shark-callback: notifyGuidGot");
        }
    }

    /**
     * Same copy-and-clear scheme as notifyGuidGot, for vid callbacks.
     */
    private void notifyVidGot(int retCode, String vid) {
        ArrayList<IVidCallback> callbacks = new ArrayList<>();
        synchronized (this.vidCallbacks) {
            if (this.vidCallbacks.size() > 0) {
                callbacks.addAll(this.vidCallbacks);
                this.vidCallbacks.clear();
            }
        }
        if (callbacks.size() > 0) {
            TaskPool.addTask(new NamedTask("shark-callback: notifyVidGot") {
                @Override
                public void doRun() {
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        ((IVidCallback) iterator.next()).onCallback(retCode, vid);
                    }
                }
            }, "shark-callback: notifyVidGot");
        }
    }

    /**
     * Same copy-and-clear scheme as notifyGuidGot, for ticket callbacks.
     */
    private void notifyVidTicketGot(int retCode, String vidTicket) {
        ArrayList<IVidTicketCallback> callbacks = new ArrayList<>();
        synchronized (this.vidTicketCallbacks) {
            if (this.vidTicketCallbacks.size() > 0) {
                callbacks.addAll(this.vidTicketCallbacks);
                this.vidTicketCallbacks.clear();
            }
        }
        if (callbacks.size() > 0) {
            TaskPool.addTask(new NamedTask("shark-callback: notifyVidTicketGot") {
                @Override
                public void doRun() {
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        ((IVidTicketCallback) iterator.next()).onCallback(retCode, vidTicket);
                    }
                }
            }, "shark-callback: notifyVidTicketGot");
        }
    }

    /**
     * Hands the push to the instance's outer callback queue; both onPush2 and a cached replay from
     * MSG_CHECK_CACHED_PUSH go through here.
     */
    private void dispatchPush(final long pushId, final ScSashimi sashimi, final Triple<JceStruct, ISharkPushListener, PushRegistration> triple) {
        SharkLog.i("SharkProtocolQueue", "[shark_vpn]handleCallbackForPush on queue " + Thread.currentThread());
        this.instance.post2OuterCallbackQueue(new NamedTask("handleCallbackForPush") {
            @Override
            public void doRun() {
                SharkLog.i("SharkProtocolQueue", "[shark_vpn]handleCallbackForPush run on queue " + Thread.currentThread());
                invokePushListener(pushId, sashimi, triple);
            }
        }, "handleCallbackForPush");
    }

    /**
     * Gift counterpart of dispatchPush, also used for cached gifts.
     */
    private void dispatchGift(final long pushId, final ScSashimi sashimi, final Triple<JceStruct, ISharkPushListener, PushRegistration> triple) {
        this.instance.post2OuterCallbackQueue(new NamedTask("handleCallbackForGift") {
            @Override
            public void doRun() {
                invokeGiftListener(pushId, sashimi, triple);
            }
        }, "handleCallbackForGift");
    }

    /**
     * Struct listeners get the data decoded with triple.first as template, or null when no
     * template was registered; pro-mode and ISharkPushListener3 listeners get the raw bytes. A
     * non-null Triple returned by a listener becomes a business reply through sendPushResp2 with
     * status 1, its second element as command id and its third as bytes or struct. Nothing is sent
     * back for pro mode.
     */
    private void invokePushListener(long pushId, ScSashimi sashimi,
                                    Triple<JceStruct, ISharkPushListener, PushRegistration> triple) {
        JceStruct push = null;
        byte[] pushData = null;
        if (sashimi.data != null) {
            if (!triple.third.proMode && !(triple.second instanceof ISharkPushListener3)) {
                push = triple.first != null ? JceStructUtil.getJceStructInner(sashimi.data, triple.first, true) : null;
            } else {
                pushData = sashimi.data;
            }
        }
        try {

            SharkExtra respExtra = new SharkExtra(sashimi.extra);
            // Pro mode is checked first and cast without an instanceof test; a listener of another
            // type makes the cast throw, which lands in the catch below.
            if (triple.third.proMode) {
                ((ISharkPushListenerPro) triple.second).onRecvPush(sashimi.seqNo, pushId,
                        sashimi.cmd, pushData, respExtra);
            } else if (triple.second instanceof ISharkPushListener3) {
                Triple respTriple = ((ISharkPushListener3) triple.second).onRecvPush(sashimi.seqNo, pushId,
                        sashimi.cmd, pushData);
                if (respTriple != null) {
                    sendPushResp2(sashimi.seqNo, pushId, (Integer) respTriple.second,
                            null, (byte[]) respTriple.third, 1/*业务回包*/, respExtra);
                }
            } else if (triple.second instanceof ProPushListener) {
                Triple respTriple = ((ProPushListener) triple.second).onRecvPush(sashimi.seqNo, pushId,
                        sashimi.cmd, push, new SharkExtra(sashimi.extra));
                if (respTriple != null) {
                    sendPushResp2(sashimi.seqNo, pushId, (Integer) respTriple.second,
                            (JceStruct) respTriple.third, null, 1/*业务回包*/, respExtra);
                }
            } else {
                Triple respTriple = triple.second.onRecvPush(sashimi.seqNo, pushId,
                        sashimi.cmd, push);
                if (respTriple != null) {
                    sendPushResp2(sashimi.seqNo, pushId, (Integer) respTriple.second,
                            (JceStruct) respTriple.third, null, 1/*业务回包*/, respExtra);
                }
            }
        } catch (Throwable t) {
            // Listener failures are logged and passed to the outlet, not rethrown.
            SharkLog.logThrowable("SharkProtocolQueue", "[shark_w][shark_push]handleCallbackForPush(), " +
                    "callback exception: " + t, t);
            this.outlet.handleCatchException(new Thread(), t, "handleCallbackForPush exception", null);
        }
    }

    /**
     * Mirrors invokePushListener, but replies are ordinary requests sent through the instance
     * (sendGiftResp32 for bytes, sendGiftResp2 for structs) instead of cmd 1103 push responses,
     * and they carry no push id.
     */
    private void invokeGiftListener(long pushId, ScSashimi sashimi,
                                    Triple<JceStruct, ISharkPushListener, PushRegistration> triple) {
        JceStruct gift = null;
        byte[] giftData = null;
        if (sashimi.data != null) {
            if (!triple.third.proMode && !(triple.second instanceof ISharkPushListener3)) {
                gift = triple.first != null ? JceStructUtil.getJceStructInner(sashimi.data, triple.first, true) : null;
            } else {
                giftData = sashimi.data;
            }
        }
        try {
            SharkExtra extra = new SharkExtra(sashimi.extra);
            if (triple.third.proMode) {
                ((ISharkPushListenerPro) triple.second).onRecvPush(sashimi.seqNo, pushId,
                        sashimi.cmd, giftData, extra);
            } else if (triple.second instanceof ISharkPushListener3) {
                Triple respTriple = ((ISharkPushListener3) triple.second).onRecvPush(sashimi.seqNo, pushId,
                        sashimi.cmd, giftData);
                if (respTriple != null) {
                    sendGiftResp32(sashimi.seqNo, (Integer) respTriple.second, (byte[]) respTriple.third);
                }
            } else if (triple.second instanceof ProPushListener) {
                Triple respTriple = ((ProPushListener) triple.second).onRecvPush(sashimi.seqNo, pushId,
                        sashimi.cmd, gift, extra);
                if (respTriple != null) {
                    sendGiftResp2(sashimi.seqNo, (Integer) respTriple.second, (JceStruct) respTriple.third, extra);
                }
            } else {
                Triple respTriple = triple.second.onRecvPush(sashimi.seqNo, pushId,
                        sashimi.cmd, gift);
                if (respTriple != null) {
                    sendGiftResp2(sashimi.seqNo, (Integer) respTriple.second, (JceStruct) respTriple.third, extra);
                }
            }
        } catch (Throwable t) {
            SharkLog.logThrowable("SharkProtocolQueue", "[shark_w][shark_push]handleCallbackForGift(), " +
                    "callback exception: " + t, t);
            this.outlet.handleCatchException(new Thread(), t, "handleCallbackForGift exception", null);
        }
    }

    /**
     * Queues an empty-body ack for each push except cmd 11306, which gets none. The ack has flag
     * 0x40000000, so the send path puts it in the push list with seqNo as refSeqNo and pushId in
     * the ack info. It is marked finished in the dispatcher right after being added, and a drain
     * is requested only once started.
     */
    private void autoReplyPush2(long pushId, int cmd, int pushSeq, int seqNo, SharkExtra extra) {
        if (cmd == 11306) {
            SharkLog.w("SharkProtocolQueue", "autoReplyPush(), 11306（SCProxyResp）是vpn的push, " +
                    "跟后台协议不要回包。 pushId: " + pushId + " cmdId: " + cmd);
            return;
        }

        SharkLog.i("SharkProtocolQueue", "autoReplyPush()  pushId: " +
                pushId + " cmdId: " + cmd + " scSharkSeqNo: " + pushSeq + " scSashimiSeqNo: " + seqNo);
        SendTask task = new SendTask(android.os.Process.myPid(), 0, 0L, cmd, null, new byte[0],
                null, 1073741824, null, null);
        task.scSeqNo = seqNo;
        task.pushId = pushId;
        task.extra = extra;
        synchronized (this.sendQueue) {
            this.sendQueue.add(task);
        }
        this.instance.getDispatcher().onPushTaskAdded(task.seqNo, cmd, -1L,
                "push-ar-cmd_" + cmd, true, false);
        this.instance.getDispatcher().onTaskFinished(task.seqNo);

        if (this.started) {
            this.handler.sendEmptyMessage(MSG_SEND_SHARK);
        }
    }

    /**
     * Wraps the reply in a PushRespPacket carrying the pushed command id and a status (1 for a
     * business reply, -2 from expired cache cleanup), then sends it as cmd 1103 with the push
     * flag. Non-empty raw bytes win over the struct; with neither the packet has no data. A
     * listener returning bytes for cmd 10 thus yields a 1103 task whose packet cmd is 10.
     */
    private WeakReference<SharkHandler> sendPushResp2(int seqNo, long pushId, int cmdId,
                                                      JceStruct resp, byte[] respData,
                                                      int pushStatus, SharkExtra extra) {
        SharkLog.i("SharkProtocolQueue", "[shark_push]sendPushResp(), scSashimiSeqNo: " +
                seqNo + " pushId: " + pushId + " cmdId: " + cmdId + " pushStatus: " + pushStatus);
        PushRespPacket pushResp = new PushRespPacket();
        pushResp.cmd = cmdId;
        pushResp.status = pushStatus;
        if (respData != null && respData.length > 0) {
            pushResp.data = respData;
        } else if (resp != null) {
            pushResp.data = JceStructUtil.jceStructToUTF8ByteArray(resp);
        }

        // The packet is serialized here and kept as reqData, so the push path in doRun sends these
        // bytes instead of serializing pushResp again.
        byte[] bytes = JceStructUtil.jceStructToUTF8ByteArray(pushResp);

        SendTask task = new SendTask(0, 0, -1L, 1103, pushResp, bytes, null,
                1073741824, null, null);
        task.scSeqNo = seqNo;
        task.pushId = pushId;
        task.extra = extra;

        synchronized (this.sendQueue) {
            this.sendQueue.add(task);
        }
        this.instance.getDispatcher().onPushTaskAdded(task.seqNo, 1103, -1L,
                "push-br-cmd_" + cmdId, true, false);

        if (this.started) {
            this.handler.sendEmptyMessage(MSG_SEND_SHARK);
        }

        return new WeakReference(task.handler);
    }

    /**
     * Sends the gift reply through sendSharkEx with a 60 s timeout; the result is only logged.
     */
    private WeakReference<SharkHandler> sendGiftResp2(int seqNo, int cmdId, JceStruct respStruct, SharkExtra extra) {
        SharkLog.i("SharkProtocolQueue", "[ip_list][shark_push]sendGiftResp(): " +
                "giftSeqNo: " + seqNo + " acmdId: " + cmdId + " respStruct: " + respStruct);
        return this.instance.sendSharkEx(cmdId, respStruct, null,
                0, new ISharkCallbackEx() {
                    @Override
                    public void onFinish(int cSeq, int sCmdId, int resultCode, int dataRetCode, JceStruct resStruct, SharkExtra extra) {
                        SharkLog.i("SharkProtocolQueue", "[ip_list][shark_push]sendGiftResp()-onFinish() seqNo: " +
                                cSeq + " cmdId: " + sCmdId + " retCode: " + resultCode +
                                " dataRetCode: " + dataRetCode + " resp: " + resStruct);
                    }
                }, 60 * 1000, extra);
    }

    /**
     * Byte variant of sendGiftResp2 with the same 60 s timeout; only the byte onFinish logs, the
     * struct one is empty.
     */
    private WeakReference<SharkHandler> sendGiftResp32(int seqNo, int cmdId, byte[] jceBytes) {
        SharkLog.i("SharkProtocolQueue", "[ip_list][shark_push]sendGiftResp3(): giftSeqNo: " +
                seqNo + " cmdId: " + cmdId + " jceBytes: " + jceBytes);
        return this.instance.sendShark(cmdId, jceBytes, 0,
                new ISharkCallBack3() {
                    @Override
                    public void onFinish(int cSeq, int sCmdId, int resultCode, int dataRetCode, byte[] bytes) {
                        SharkLog.i("SharkProtocolQueue", "[ip_list][shark_push]sendGiftResp3()-onFinish() " +
                                "seqNo: " + cSeq + " cmdId: " + sCmdId + " retCode: " + resultCode +
                                " dataRetCode: " + dataRetCode + " respData: " + bytes);
                    }

                    @Override
                    public void onFinish(int cSeq, int sCmdId, int resultCode, int dataRetCode, JceStruct resStruct) {
                    }
                }, 60 * 1000);
    }

    /**
     * Receives the package-scoped guid, vid and ticket broadcasts. Each action ends with this
     * app's package name, and an intent is used only when its k.s.p extra equals the builder's
     * sharkPkg.
     */
    private final class InnerReceiver extends ReceiverBase {
        private boolean registered;

        private InnerReceiver() {
            this.registered = false;
        }

        /**
         * The work moves to TaskPool so the receiver returns at once; an intent without an action
         * is ignored before that.
         */
        @Override
        public void doOnReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            TaskPool.addTask(new NamedTask("doOnRecv: " + action) {
                @Override
                public void doRun() {
                    String sharkPkg = instance.builder.sharkPkg;
                    String curPkg = context.getPackageName();
                    String ACTION_GUID_GOT = String.format("action.guid.got:%s", curPkg);
                    String ACTION_VID_GOT = String.format("action.vid.got:%s", curPkg);
                    String ACTION_TK_GOT = String.format("action.tk.got:%s", curPkg);
                    String ACTION_REQ_GUID = String.format("action.reg.guid:%s", curPkg);
                    String ACTION_GET_VID = String.format("action.get.vid:%s", curPkg);
                    String ACTION_REQ_TK = String.format("action.reg.tk:%s", curPkg);
                    String tPkg = intent.getStringExtra("k.s.p");
                    if (tPkg == null || !tPkg.equals(sharkPkg)) {
                        return;
                    }

                    // On a guid result, non-main processes store a successful guid through the
                    // outlet and refresh the core; every process then notifies parked guid
                    // callbacks with the result code, which is -1 when the extra is missing.
                    if (ACTION_GUID_GOT.equals(action)) {
                        int retCode = intent.getIntExtra("k.rc", -1);
                        String guid = intent.getStringExtra("k.g");
                        // another process got the guid: non-main processes store it and refresh
                        if (retCode == 0 && !instance.builder.isMainShark) {
                            SharkLog.i("SharkProtocolQueue", "[shark_guid][shark_ipc] " +
                                    "doOnRecv(), !sendProcess, refresh on recv broadcast!");
                            outlet.onSaveGuidToPhone(guid, false);
                            outlet.onSaveGuidToSdCard(guid, false);
                            triggerRefreshGuid();
                        }
                        SharkLog.i("SharkProtocolQueue", "[shark_guid][shark_ipc] doOnRecv(), " +
                                "notifyGuidGot on recv broadcast: " + action);
                        notifyGuidGot(retCode, guid);
                    } else if (ACTION_VID_GOT.equals(action)) {
                        int retCode = intent.getIntExtra("k.rc", -1);
                        String vid = intent.getStringExtra("k.v");
                        SharkLog.i("SharkProtocolQueue", "[shark_vid][shark_ipc] doOnRecv(), " +
                                "notifyVidGot on recv broadcast: " + action);
                        notifyVidGot(retCode, vid);
                    } else if (ACTION_TK_GOT.equals(action)) {
                        int retCode = intent.getIntExtra("k.rc", -1);
                        String tk = intent.getStringExtra("k.tk");
                        // another process got the ticket: non-main processes store it and refresh
                        if (retCode == 0 && !TextUtils.isEmpty(tk) && !instance.builder.isMainShark) {
                            SharkLog.i("SharkProtocolQueue", "[shark_vid][shark_ipc] doOnRecv(), " +
                                    "!sendProcess, refresh on recv broadcast!");
                            outlet.onSaveVidTicketToPhone(tk, false);
                            outlet.onSaveVidTicketToSdCard(tk, false);
                            triggerRefreshVidTicket();
                        }
                        SharkLog.i("SharkProtocolQueue", "[shark_vid][shark_ipc] doOnRecv(), " +
                                "notifyTicketGot on recv broadcast: " + action);
                        notifyVidTicketGot(retCode, tk);
                    } else if (ACTION_REQ_GUID.equals(action)) {
                        // only the main process registers the guid
                        if (!instance.builder.isMainShark) {
                            return;
                        }
                        SharkLog.i("SharkProtocolQueue", "[shark_guid][shark_ipc] doOnRecv(), " +
                                "triggerRegGuid on recv broadcast: " + action);
                        triggerRegGuid();
                    } else if (ACTION_GET_VID.equals(action)) {
                        if (!instance.builder.isMainShark) {
                            return;
                        }
                        SharkLog.i("SharkProtocolQueue", "[shark_vid][shark_ipc] doOnRecv(), " +
                                "triggerGetVid on recv broadcast: " + action);
                        triggerGetVid();
                    } else if (ACTION_REQ_TK.equals(action)) {
                        // only the main process registers the ticket
                        if (!instance.builder.isMainShark) {
                            return;
                        }
                        SharkLog.i("SharkProtocolQueue", "[shark_vid][shark_ipc] doOnRecv(), " +
                                "triggerRegTicket on recv broadcast: " + action);
                        triggerRegVidTicket();
                    }
                }
            }, "shark-InnerReceiver-doOnRecv");
        }

        /**
         * Registers with Shark's permission string as the broadcast permission, so only senders
         * holding it reach this receiver, and with a null scheduler, so onReceive runs on the main
         * thread. A failure is logged and leaves registered false.
         */
        private void registerReceiver(Context context) {
            if (!this.registered) {
                try {
                    SharkLog.d("SharkProtocolQueue", "[shark_ipc]register receiver with permission: " +
                            Shark.getPermissionString());
                    String pkgName = context.getPackageName();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(String.format("action.guid.got:%s", pkgName));
                    intentFilter.addAction(String.format("action.sk.got:%s", pkgName));
                    intentFilter.addAction(String.format("action.vid.got:%s", pkgName));
                    intentFilter.addAction(String.format("action.tk.got:%s", pkgName));
                    intentFilter.addAction(String.format("action.reg.guid:%s", pkgName));
                    intentFilter.addAction(String.format("action.get.vid:%s", pkgName));
                    intentFilter.addAction(String.format("action.reg.tk:%s", pkgName));
                    context.registerReceiver(this, intentFilter, Shark.getPermissionString(), null);
                    this.registered = true;
                } catch (Throwable t) {
                    SharkLog.d("SharkProtocolQueue", "[shark_e][shark_guid] " +
                            "InnerReceiver.register: " + t, t);
                }
            }
        }
    }

    /**
     * Kind 0 is a push, answered with status -2 on expiry; kind 1 is a gift, dropped without a
     * reply. cacheTime is wall-clock milliseconds compared against PUSH_CACHE_TIME_MS.
     */
    private static class CachedPush {
        int kind;
        long cacheTime;
        long pushId;
        ScSashimi sashimi;

        public CachedPush(int kind, long cacheTime, long pushId, ScSashimi sashimi) {
            this.kind = 0;
            this.kind = kind;
            this.cacheTime = cacheTime;
            this.pushId = pushId;
            this.sashimi = sashimi;
        }
    }

    /**
     * proMode selects raw-byte delivery to ISharkPushListenerPro; callerId is what onPush2 and
     * onGift return after dispatching.
     */
    private static class PushRegistration {
        public boolean proMode;
        public long callerId;

        public PushRegistration(boolean proMode, long callerId) {
            this.proMode = proMode;
            this.callerId = callerId;
        }
    }

    /**
     * One outgoing packet: a business request, an automatic push ack or a push reply. seqNo, taken
     * from ConfigManager at construction, keys the task in taskMap and becomes the outgoing
     * sequence number; scSeqNo and pushId are set only for push acks and replies.
     */
    private static class SendTask {
        public SharkHandler handler;
        public int pid;
        public int ipcSeqNo;
        public int cmdId;
        public int seqNo;
        public int scSeqNo;
        public long pushId;
        public long callerIdent;
        /**
         * -1 means no receive timer and the 600000 ms default age limit in isTimeOut2.
         */
        public long callbackTimeout = -1L;
        /**
         * Only used to raise the batch timeout that doRun passes to core.asyncSend.
         */
        public long extraTimeout = 0L;
        public JceStruct respStruct;
        public JceStruct reqStruct;
        public byte[] respData;
        public byte[] reqData;
        public long createTime = System.currentTimeMillis();
        public int flags;
        public int dataType = 0;
        public SharkExtra extra;
        public SharkExtra respExtra;
        public ISharkCallBack callback;
        public ISharkCallBackPro callbackPro;

        SendTask(int pid, int ipcSeqNo, long callerIdent, int cmdId,
                 JceStruct reqStruct, byte[] reqData, JceStruct respStruct, int flags,
                 ISharkCallBack callback, ISharkCallBackPro callbackPro) {
            this.seqNo = ConfigManager.getInstance().nextSeqNo();
            this.pid = pid;
            this.ipcSeqNo = ipcSeqNo;
            this.callerIdent = callerIdent;
            this.cmdId = cmdId;
            this.reqStruct = reqStruct;
            this.reqData = reqData;

            this.respStruct = respStruct;
            this.flags = flags;
            this.callback = callback;
            this.callbackPro = callbackPro;
            // Shares seqNo with the task, carries the cancel flag read by the drains and doRun,
            // and is set to state 1 when sent and 2 when finished.
            this.handler = new SharkHandler(this.seqNo);
        }

        /**
         * Age counts from createTime, so time spent waiting in sendQueue counts too. The limit is
         * callbackTimeout when positive, else 600000 ms: a task with callbackTimeout 3000 created
         * 5000 ms ago is timed out, while one with -1 lasts 10 minutes. Math.abs turns a negative
         * difference after a clock change into a positive age.
         */
        private boolean isTimeOut2() {
            boolean isTimeOut;
            long t = Math.abs(System.currentTimeMillis() - this.createTime);
            if (t >= (this.callbackTimeout > 0 ? this.callbackTimeout : 600000L)) {
                isTimeOut = true;
            } else {
                isTimeOut = false;
            }
            if (isTimeOut) {
                SharkLog.w("SharkProtocolQueue", "[shark_w][time_out]isTimeOut(), "
                        + "cmdId|" + this.cmdId + "|ipcSeqNo|" + this.ipcSeqNo + "|seqNo|" + this.seqNo
                        + "|pushId|" + this.pushId + "|callerIdent|" + this.callerIdent
                        + "|callBackTimeout|" + this.callbackTimeout + "|timeCost(s)|" + (t / 1000));
            }
            return isTimeOut;
        }
    }

    /**
     * One send job for the tasks a drain put in it. Request tasks stay in taskMap until a reply, a
     * timeout or a batch failure removes them, and whichever removes a task first finishes it;
     * push tasks are sent once and not tracked. Both timeout handlers run on the instance looper.
     */
    private class SendTaskRunnable extends NamedTask {
        private TreeMap<Integer, SendTask> taskMap = new TreeMap();
        private ArrayList<SendTask> pendingPushTasks = new ArrayList();
        /**
         * Fires callbackTimeout ms after sending for tasks that asked for it; the message's what
         * is the seqNo, so handleSCSashimi2 and failAll can cancel it, and the task fails with
         * -11050000.
         */
        private Handler recvTimeoutHandler = new Handler(instance.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                CmdHolder holder = (CmdHolder) msg.obj;
                SharkLog.w("SharkProtocolQueue", "[shark_w]接收超时, CSSashimi.seqNo: " +
                        msg.what + " cmdId: " + holder.cmd);
                failTask(holder.cmd, msg.what, -11050000);
            }
        };
        /**
         * Receives tasks that were already too old when doRun reached them: arg1 is the seqNo,
         * arg2 the cmdId, and the task fails with -10000017 on the looper, after doRun has moved
         * on.
         */
        private Handler sendTimeoutHandler = new Handler(instance.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {

                    int csSashimiSeqNo = msg.arg1;
                    int cmdId = msg.arg2;

                    SharkLog.e("SharkProtocolQueue", "[shark_e][time_out]发送请求超时, csSashimiSeqNo: " + csSashimiSeqNo
                            + " cmdId: " + cmdId);
                    failTask(cmdId, csSashimiSeqNo, -10000017);
                }
            }
        };

        private SendTaskRunnable(String threadName) {
            super(threadName);
        }

        /**
         * Clones taskMap under its lock and returns the clone's entries, so callers iterate in
         * ascending seqNo while replies remove tasks from the live map.
         */
        public Set<Map.Entry<Integer, SendTask>> snapshotTasks() {
            TreeMap localMap = null;
            synchronized (this.taskMap) {
                localMap = (TreeMap<Integer, SendTask>) this.taskMap.clone();
            }
            return localMap.entrySet();
        }

        public void putTask(Integer seqNo, SendTask task) {
            synchronized (this.taskMap) {
                this.taskMap.put(seqNo, task);
            }
        }

        public void addPushTask(SendTask task) {
            synchronized (this.pendingPushTasks) {
                this.pendingPushTasks.add(task);
            }
        }

        public boolean containsTask(int seqNo) {
            synchronized (this.taskMap) {
                return this.taskMap.containsKey(seqNo);
            }
        }

        /**
         * Builds a CsSashimi for each live task, sorts them into eight lists by connection flags,
         * then sends each non-empty list with flushBatch. Any exception on the way, such as HTTP
         * request bytes that do not decode to a SharkHttpEntity, fails every task still in taskMap
         * with -10001200.
         */
        @Override
        public void doRun() {
            try {
                // One timeout is shared by every batch: the largest extraTimeout or
                // callbackTimeout among the request tasks; for tasks (3000, extra 0) and (-1,
                // extra 8000) it is 8000. Push tasks do not raise it.
                long callbackTimeout = 0;
                ArrayList<CsSashimi> pUrgentUiSashimis = new ArrayList();
                ArrayList<CsSashimi> pPublicConnSashimis = new ArrayList();
                ArrayList<CsSashimi> pHttpUrgentUiSashimis = new ArrayList();
                ArrayList<CsSashimi> pHttpPublicConnSashimis = new ArrayList();
                ArrayList<CsSashimi> pOnlyHttpSashimis = new ArrayList();
                ArrayList<CsSashimi> pOnlyHttpForceMobileSashimis1 = new ArrayList();
                ArrayList<CsSashimi> pOnlyHttpForceMobileSashimis2 = new ArrayList();
                ArrayList<CsSashimi> pDefaultPriorSashimis = new ArrayList();
                Set<Map.Entry<Integer, SendTask>> tasks = this.snapshotTasks();
                for (Map.Entry<Integer, SendTask> taskEntry : tasks) {
                    if (taskEntry.getValue().handler.isCancel()) {
                        continue;
                    }
                    // A task already past its limit is not sent; it stays in taskMap and is failed
                    // through sendTimeoutHandler.
                    if (taskEntry.getValue().isTimeOut2()) {
                        sendTimeoutHandler.obtainMessage(1, taskEntry.getValue().seqNo,
                                taskEntry.getValue().cmdId).sendToTarget();
                        continue;
                    }
                    taskEntry.getValue().handler.setState(1);
                    CsSashimi sashimi = new CsSashimi();
                    sashimi.cmd = taskEntry.getValue().cmdId;
                    sashimi.seqNo = taskEntry.getValue().seqNo;
                    sashimi.refSeqNo = 0;
                    sashimi.dataType = 0;
                    sashimi.extra = taskEntry.getValue().extra != null ? taskEntry.getValue().extra.getExtra() : null;
                    SharkLog.i("SharkProtocolQueue", "[shark_extra] req CSSashimi, cmd: " + sashimi.cmd + " seqNo: "
                            + sashimi.seqNo + " extra: " + sashimi.extra);

                    if (taskEntry.getValue().reqData != null) {
                        byte[] reqData = taskEntry.getValue().reqData;
                        // dataType 1 means reqData holds a serialized SharkHttpEntity: its data
                        // becomes the body and its params the header.
                        if (taskEntry.getValue().dataType == 1) {
                            SharkHttpEntity httpEntity = JceStructUtil.getJceStruct(reqData, new SharkHttpEntity(), false);
                            if (httpEntity == null || httpEntity.params == null) {
                                SharkLog.w("SharkProtocolQueue", "[shark_httpproxy]bytes to SharkHttpEntity got " +
                                        "null, " + "cmd: " + sashimi.cmd + " SharkHttpEntity: " + httpEntity);
                                throw new RuntimeException("bytes to SharkHttpEntity got null, " +
                                        "cmd: " + sashimi.cmd + " SharkHttpEntity: " + httpEntity);
                            }
                            sashimi.data = httpEntity.data;
                            sashimi.header = JceStructUtil.jceStructToUTF8ByteArray(httpEntity.params);
                            sashimi.dataType = 1;
                            instance.getDispatcher().setHttpApiName(sashimi.cmd, sashimi.seqNo, httpEntity.params.apiName);
                            SharkLog.i("SharkProtocolQueue", "[shark_httpproxy]SharkSendTaskRunnable.doRun(), " +
                                    "from fp, " + "cmd: " + sashimi.cmd + " data: " + ((sashimi.data != null) ?
                                    sashimi.data.length : -1) + " header: " + ((sashimi.header != null) ?
                                    sashimi.header.length : -1) + " dataType: " + sashimi.dataType);
                        } else {
                            sashimi.data = reqData;
                            sashimi.header = null;
                            sashimi.dataType = 0;
                        }
                    } else {
                        JceStruct reqStruct = taskEntry.getValue().reqStruct;
                        // A struct request is serialized as a plain body unless it is a
                        // SharkHttpEntity, which is split into body and header as above.
                        if (reqStruct == null || !(reqStruct instanceof SharkHttpEntity)) {
                            sashimi.data = JceStructUtil.jceStructToUTF8ByteArray(reqStruct);
                            sashimi.header = null;
                            sashimi.dataType = 0;
                        } else {
                            SharkHttpEntity entity = (SharkHttpEntity) reqStruct;
                            sashimi.data = entity.data;
                            sashimi.header = JceStructUtil.jceStructToUTF8ByteArray(entity.params);
                            sashimi.dataType = 1;
                            instance.getDispatcher().setHttpApiName(sashimi.cmd, sashimi.seqNo, entity.params.apiName);
                            SharkLog.i("SharkProtocolQueue", "[shark_httpproxy]SharkSendTaskRunnable.doRun(), " +
                                    "from bp, " + "cmd: " + sashimi.cmd + " data: " + ((sashimi.data != null) ?
                                    sashimi.data.length : -1) + " header: " + ((sashimi.header != null) ?
                                    sashimi.header.length : -1) + " dataType: " + sashimi.dataType);
                        }
                    }
                    // The receive timer is armed only for a positive callbackTimeout; other tasks
                    // end through the batch result or failAll.
                    if (taskEntry.getValue().callbackTimeout > 0) {
                        SharkLog.v("SharkProtocolQueue", "对seq: " + sashimi.seqNo
                                + " cmd: " + sashimi.cmd + " 计时: " + taskEntry.getValue().callbackTimeout + "ms");
                        CmdHolder cmdHolder = new CmdHolder(sashimi.cmd);
                        Message message = Message.obtain(this.recvTimeoutHandler, sashimi.seqNo, cmdHolder);
                        this.recvTimeoutHandler.sendMessageDelayed(message, taskEntry.getValue().callbackTimeout);
                    }

                    // group by connection policy flags; 0x2000 selects the forced variant
                    if (SharkGlobals.isFlagSet(taskEntry.getValue().flags, 2560)) {
                        // The checks run in the order 2560, 2048, 512, 1024, so the first match
                        // picks the group; a task whose only match is 0x2000 joins the forced 512
                        // list, and one with no match goes to the policy 0 list.
                        if ((taskEntry.getValue().flags & 0x2000) != 0) {
                            pHttpUrgentUiSashimis.add(sashimi);
                        } else {
                            pHttpPublicConnSashimis.add(sashimi);
                        }
                    } else if (SharkGlobals.isFlagSet(taskEntry.getValue().flags, 2048)) {
                        if ((taskEntry.getValue().flags & 0x2000) != 0) {
                            pUrgentUiSashimis.add(sashimi);
                        } else {
                            pPublicConnSashimis.add(sashimi);
                        }
                    } else if (SharkGlobals.isFlagSet(taskEntry.getValue().flags, 512)) {
                        if ((taskEntry.getValue().flags & 0x2000) != 0) {
                            pOnlyHttpForceMobileSashimis1.add(sashimi);
                            SharkLog.i("SharkProtocolQueue", "[force_mobile] onlyHttpListForceMobile a, cmd: " + sashimi.cmd);
                        } else {
                            pOnlyHttpForceMobileSashimis2.add(sashimi);
                        }
                    } else if (SharkGlobals.isFlagSet(taskEntry.getValue().flags, 1024)) {
                        pDefaultPriorSashimis.add(sashimi);
                    } else if ((taskEntry.getValue().flags & 0x2000) != 0) {
                        pOnlyHttpForceMobileSashimis1.add(sashimi);
                        SharkLog.i("SharkProtocolQueue", "[force_mobile] onlyHttpListForceMobile b, cmd: " + sashimi.cmd);
                    } else {
                        pOnlyHttpSashimis.add(sashimi);
                    }

                    if (taskEntry.getValue().extraTimeout > callbackTimeout) {
                        callbackTimeout = taskEntry.getValue().extraTimeout;
                    }
                    if (taskEntry.getValue().callbackTimeout > callbackTimeout) {
                        callbackTimeout = taskEntry.getValue().callbackTimeout;
                    }
                    instance.getDispatcher().onTaskStep("SharkProtocolQueue",
                            sashimi.cmd, sashimi.seqNo, sashimi, 0xa);
                }

                // Push tasks are copied under their own lock; each is sent with refSeqNo set to
                // the server's sequence number and the push id in PushAckInfo, and gets no receive
                // timer.
                ArrayList<SendTask> pushTasks = null;
                synchronized (this.pendingPushTasks) {
                    if (this.pendingPushTasks.size() > 0) {
                        pushTasks = (ArrayList<SendTask>) this.pendingPushTasks.clone();
                    }
                }

                if (pushTasks != null) {
                    for (SendTask task : pushTasks) {
                        if (task.isTimeOut2()) {
                            // cmd 1103 marks a business reply from sendPushResp2 and any other
                            // command an automatic ack; both are only logged and skipped when too
                            // old.
                            if (task.cmdId == 1103) {
                                // 科普一下：push包没有CSSashimi.seqNo，是SendTask.seqNo做CSSashimi.seqNo
                                SharkLog.e("SharkProtocolQueue", "[shark_e][time_out]发送push的业务回包超时, " +
                                        "seqNo: " + task.seqNo + ": scSashimiSeqNo: " + task.scSeqNo + " pushId: " + task.pushId);
                            } else {
                                SharkLog.e("SharkProtocolQueue", "[shark_e][time_out]发送push的自动回包超时, " +
                                        "seqNo: " + task.seqNo + ": scSashimiSeqNo: " + task.scSeqNo + " pushId: " + task.pushId);
                            }
                            continue;
                        }

                        CsSashimi sashimi = new CsSashimi();
                        sashimi.cmd = task.cmdId;
                        sashimi.seqNo = task.seqNo;
                        sashimi.refSeqNo = task.scSeqNo;
                        sashimi.data = null;
                        PushAckInfo pushInfo = new PushAckInfo();
                        pushInfo.pushId = task.pushId;
                        sashimi.pushInfo = pushInfo;

                        // Automatic acks carry an empty array, which is sent as is; only a task
                        // with no bytes falls back to serializing reqStruct.
                        if (task.reqData != null) {
                            sashimi.data = task.reqData;
                        } else {
                            sashimi.data = JceStructUtil.jceStructToUTF8ByteArray(task.reqStruct);
                        }

                        sashimi.extra = task.extra != null ? task.extra.getExtra() : null;
                        SharkLog.i("SharkProtocolQueue", "[shark_extra] push resp CSSashimi, cmd: " + sashimi.cmd
                                + " seqNo: " + sashimi.seqNo + " extra: " + sashimi.extra);

                        // Uses the same grouping as request tasks, so acks and replies share
                        // batches with requests of the same policy.
                        if (SharkGlobals.isFlagSet(task.flags, 2560)) {
                            if ((task.flags & 0x2000) != 0) {
                                pHttpUrgentUiSashimis.add(sashimi);
                            } else {
                                pHttpPublicConnSashimis.add(sashimi);
                            }
                        } else if (SharkGlobals.isFlagSet(task.flags, 2048)) {
                            if ((task.flags & 0x2000) != 0) {
                                pUrgentUiSashimis.add(sashimi);
                            } else {
                                pPublicConnSashimis.add(sashimi);
                            }
                        } else if (SharkGlobals.isFlagSet(task.flags, 512)) {
                            if ((task.flags & 0x2000) != 0) {
                                pOnlyHttpForceMobileSashimis1.add(sashimi);
                                SharkLog.i("SharkProtocolQueue", "[force_mobile] onlyHttpListForceMobile a, " +
                                        "cmd: " + sashimi.cmd);
                            } else {
                                pOnlyHttpForceMobileSashimis2.add(sashimi);
                            }
                        } else if (SharkGlobals.isFlagSet(task.flags, 1024)) {
                            pDefaultPriorSashimis.add(sashimi);
                        } else if ((task.flags & 0x2000) != 0) {
                            pOnlyHttpForceMobileSashimis1.add(sashimi);
                            SharkLog.i("SharkProtocolQueue", "[force_mobile] onlyHttpListForceMobile b, " +
                                    "cmd: " + sashimi.cmd);
                        } else {
                            pOnlyHttpSashimis.add(sashimi);
                        }
                        instance.getDispatcher().onTaskStep("SharkProtocolQueue",
                                sashimi.cmd, sashimi.seqNo, sashimi, 0xa);
                    }
                }

                // Lists go to the core in this fixed order, unforced before forced within each
                // policy and policy 0 last; empty lists are skipped inside flushBatch.
                flushBatch(2560, false, pHttpPublicConnSashimis, callbackTimeout);
                flushBatch(2560, true, pHttpUrgentUiSashimis, callbackTimeout);
                flushBatch(2048, false, pPublicConnSashimis, callbackTimeout);
                flushBatch(2048, true, pUrgentUiSashimis, callbackTimeout);
                flushBatch(512, false, pOnlyHttpForceMobileSashimis2, callbackTimeout);
                flushBatch(512, true, pOnlyHttpForceMobileSashimis1, callbackTimeout);
                flushBatch(1024, false, pDefaultPriorSashimis, callbackTimeout);
                flushBatch(0, false, pOnlyHttpSashimis, callbackTimeout);
            } catch (Exception e) {
                // A failure here fails every task still tracked, including ones whose batches were
                // already handed to the core; later replies for them find no task and only close
                // their dispatcher entry.
                SharkLog.d("SharkProtocolQueue", "[shark_e]run shark task e: " + e.toString(), e);
                this.failAll(-10001200);
            }
        }

        /**
         * Passes one list to core.asyncSend with its policy, forced flag and the shared timeout;
         * the result listener calls back into this runnable, so replies are matched against this
         * runnable's taskMap only.
         */
        private void flushBatch(int connPolicy, boolean forceConn, ArrayList<CsSashimi> pSashimis,
                                long callbackTimeout) {
            if (pSashimis != null && pSashimis.size() > 0) {
                core.asyncSend(forceConn, connPolicy, callbackTimeout, pSashimis,
                        new SharkNetwork.SendResultListener() {
                            @Override
                            public void onSendResult(boolean isTcp, int retCode, int pushSeq, ArrayList<ScSashimi> scSashimis) {
                                dispatchOnFinish2(isTcp, retCode, pushSeq, scSashimis);
                            }
                        });
            }
        }

        /**
         * A null reply list with a success code becomes -1 so it fails the batch instead of
         * reaching the loop. A non-zero code fails every task this runnable still tracks;
         * otherwise each reply is matched by refSeqNo, and replies with no tracked task only close
         * their dispatcher entry.
         */
        private void dispatchOnFinish2(boolean isTcp, int retCode, int pushSeq, ArrayList<ScSashimi> scSashimis) {
            if (scSashimis == null && retCode == 0) {
                retCode = -1;
                SharkLog.e("SharkProtocolQueue", "[shark_e] dispatchOnFinish(), unexpected " +
                        "(scSashimis == null && retCode == ESharkCode.ERR_NONE), scSharkSeqNo: "
                        + pushSeq);
            }

            if (retCode != 0) {
                this.failAll(retCode);
                return;
            }

            for (ScSashimi sashimi : scSashimis) {
                if (!this.containsTask(sashimi.refSeqNo)) {
                    SharkLog.w("SharkProtocolQueue", "[shark_w]No callback xx: cmd : " + sashimi.cmd
                            + " seqNo : " + sashimi.seqNo + " refSeqNo : " + sashimi.refSeqNo);
                    instance.getDispatcher().onTaskFinished(sashimi.refSeqNo);
                } else {
                    this.handleSCSashimi2(sashimi);
                }
            }
        }

        /**
         * Stops the receive timer, then takes the task out of taskMap under lock; if another path
         * already removed it, the reply is ignored.
         */
        private void handleSCSashimi2(final ScSashimi sashimi) {
            if (sashimi == null) {
                return;
            }
            this.recvTimeoutHandler.removeMessages(sashimi.refSeqNo);

            SendTask task = null;
            synchronized (this.taskMap) {
                task = this.taskMap.get(Integer.valueOf(sashimi.refSeqNo));
                if (task == null) {
                    return;
                }
                this.taskMap.remove(Integer.valueOf(sashimi.refSeqNo));
            }

            byte[] respData = null;
            JceStruct respStruct = null;
            // No body or a non-zero server code skips decoding; the task finishes with the server
            // code and no response data.
            if (sashimi.data == null || sashimi.retCode != 0) {
                SharkLog.w("SharkProtocolQueue", "[shark_w] handleSCSashimi(), cmd: " + sashimi.cmd
                        + " retCode: " + sashimi.retCode + " scSeqNo: " + sashimi.seqNo + " csSeqNo: " + sashimi.refSeqNo);
            } else {
                try {
                    // dataType 0 is a plain reply: struct callbacks get it decoded with the task's
                    // respStruct as template, while ISharkCallBack3 and pro callbacks get the
                    // bytes.
                    if (sashimi.dataType == 0) {
                        if (task.callbackPro == null && (task.callback == null ||
                                !(task.callback instanceof ISharkCallBack3))) {
                            // decode into the caller's response struct
                            respStruct = JceStructUtil.getJceStructInner(sashimi.data,
                                    task.respStruct, true);
                        } else {
                            // byte-based callbacks get the raw data
                            respData = sashimi.data;
                        }

                        // If the caller gave a template but nothing was produced, the reply is
                        // reported as a failure with the code mapped from -11000900 rather than as
                        // a null success.
                        if (respStruct == null && respData == null && task.respStruct != null) {
                            /**
                             * 业务要求返回值非null，实际上返回null，直接异常了
                             */
                            sashimi.retCode = ESharkCode.getSharkRet(-11000900);
                        }
                    } else {
                        // Any other dataType is an HTTP proxy reply: the header decodes to
                        // HttpRespEntity, and body plus entity are wrapped in an HttpRespHolder.
                        byte[] data = sashimi.data;
                        HttpRespEntity respEntity = JceStructUtil.getJceStructInner(
                                sashimi.header, new HttpRespEntity(), false);
                        HttpRespHolder respHolder = new HttpRespHolder();
                        respHolder.data = data;
                        respHolder.entity = respEntity;

                        if (task.callbackPro == null && (task.callback == null ||
                                !(task.callback instanceof ISharkCallBack3))) {
                            respStruct = respHolder;
                        } else {
                            // byte-based callbacks get the serialized HttpRespHolder
                            respData = JceStructUtil.jceStructToUTF8ByteArray(respHolder);
                        }

                        task.dataType = 1;
                        SharkLog.i("SharkProtocolQueue", "[shark_httpproxy]SharkSendTaskRunnable" +
                                ".handleSCSashimi(), cmd: " + sashimi.cmd + "\nsashimi.data: " +
                                ((sashimi.data != null) ? sashimi.data.length : -1) +
                                "\nsashimi.header: " + ((sashimi.header != null) ? sashimi.header.length : -1) +
                                "\ndataType: " + sashimi.dataType + "\nSharkHttpEntity.data: " +
                                ((data != null) ? data.length : -1) +
                                "\nchange to SharkHttpRespEntity, resp: " + respStruct + " respData: " + respData);
                    }
                } catch (Exception e) {
                    SharkLog.logThrowable("SharkProtocolQueue", "[shark_w]handleSCSashimi(), sashimi " +
                            "decode fail," + "\ncmd      \t\t: " + sashimi.cmd +
                            "\nscSashimi.seqNo: " + sashimi.seqNo + "\ncsSashimi.seqNo: " + sashimi.refSeqNo +
                            "\nexception      : " + e, e);
                    // A decode exception gives the same -11000900 failure, and the task is still
                    // finished below.
                    sashimi.retCode = ESharkCode.getSharkRet(-11000900);
                }
            }

            // The decoded result replaces the template in respStruct, so finishTask hands callers
            // the decoded object or null.
            task.respData = respData;
            task.respStruct = respStruct;
            if (sashimi.extra != null) {
                task.respExtra = new SharkExtra(sashimi.extra);
            }

            this.finishTask(task, sashimi.cmd, sashimi.retCode, sashimi.dataRetCode);
        }

        /**
         * Used by both timeout handlers; it does nothing if a reply or failAll already took the
         * task, so each task finishes at most once. retCodeFromYun is -1 for these local failures.
         */
        private void failTask(int cmdId, int seqNo, int retCode) {
            SendTask task = null;
            synchronized (this.taskMap) {
                task = this.taskMap.get(Integer.valueOf(seqNo));
                if (task == null) {
                    return;
                }
                this.taskMap.remove(Integer.valueOf(seqNo));
            }
            finishTask(task, cmdId, retCode, -1);
        }

        /**
         * Empties taskMap in one step under its lock, then finishes each snapshot entry with
         * retCode after removing its receive timer, so no stale timer message stays queued.
         */
        private void failAll(int retCode) {
            Set<Map.Entry<Integer, SendTask>> tasks;
            synchronized (this.taskMap) {
                tasks = this.snapshotTasks();
                this.taskMap.clear();
            }
            for (Map.Entry<Integer, SendTask> entry : tasks) {
                int seqNo = entry.getKey();
                this.recvTimeoutHandler.removeMessages(seqNo);
                SharkLog.i("SharkProtocolQueue", "[shark_debug]onBatchError(), 删除计时，csSashimiSeq: "
                        + seqNo + " retCode: " + retCode);
                this.finishTask(entry.getValue(), entry.getValue().cmdId, retCode, -1);
            }
        }

        /**
         * Maps retCode through ESharkCode.getSharkRet, reports callback and finish to the
         * dispatcher, then runs the caller's callback off this thread. callbackPro takes
         * precedence and gets raw bytes and extra; otherwise ISharkCallBack3 gets bytes,
         * CallBackWithExtra gets struct and extra, and a plain ISharkCallBack gets the struct.
         * Tasks with no callback only update state and dispatcher.
         */
        private void finishTask(final SendTask task, final Integer cmdId, Integer retCode, final Integer retCodeFromYun) {
            task.handler.setState(2);
            final int sharkRet = ESharkCode.getSharkRet(retCode);
            instance.getDispatcher().onTaskCallback("SharkProtocolQueue", cmdId,
                    task.seqNo, 62, sharkRet);
            instance.getDispatcher().onTaskFinished(task.seqNo);

            if (task.callback != null || task.callbackPro != null) {
                NamedTask runnable = new NamedTask("doCallBack " + cmdId) {
                    @Override
                    public void doRun() {
                        try {
                            if (task.callbackPro != null) {
                                task.callbackPro.onFinish(task.pid, task.ipcSeqNo, task.seqNo, cmdId,
                                        sharkRet, retCodeFromYun, task.respData, task.respExtra);
                            } else if (task.callback != null) {
                                if (task.callback instanceof ISharkCallBack3) {
                                    ((ISharkCallBack3) task.callback).onFinish(task.seqNo, cmdId, sharkRet, retCodeFromYun, task.respData);
                                } else if (task.callback instanceof CallBackWithExtra) {
                                    ((CallBackWithExtra) task.callback).onFinish(task.seqNo, cmdId, sharkRet, retCodeFromYun, task.respStruct, task.respExtra);
                                } else {
                                    task.callback.onFinish(task.seqNo, cmdId, sharkRet, retCodeFromYun, task.respStruct);
                                }
                            }
                        } catch (Throwable t) {
                            SharkLog.logThrowable("SharkProtocolQueue", "[shark_w] doCallBack, business " +
                                    "exception: " + t, t);
                        }
                    }
                };

                // Run type 8 uses the UI thread and 16 the instance's outer queue; otherwise
                // priority 96 or more uses the urgent pool and the rest the normal pool.
                int callbackRunType = SharkCommonConst.getCallbackRunType(task.flags);
                if (callbackRunType == 8) {
                    TaskPool.runOnUiThread(runnable);
                } else if (callbackRunType == 16) {
                    instance.post2OuterCallbackQueue(runnable, "shark-callback");
                } else if (SharkCommonConst.getPriority(task.flags) >= 96) {
                    TaskPool.addUrgentTask(runnable, "shark-callback");
                } else {
                    TaskPool.addTask(runnable, "shark-callback");
                }
            }
        }

        /**
         * Carries the command id in the receive-timeout message, whose what field already holds
         * the seqNo.
         */
        private class CmdHolder {
            public int cmd;

            public CmdHolder(int cmd) {
                this.cmd = cmd;
            }
        }
    }

    /**
     * Runs on the instance looper and serializes start-up, queue draining and push cache work.
     */
    private class MyHandler extends LooperHandler {

        public MyHandler(Looper looper) {
            super(looper, "SharkProtocolQueue-MyHandler");
        }

        @Override
        public void handleMessage2(Message msg) {
            switch (msg.what) {
                // The order matters: migration first, before the core exists; then core and pool;
                // then started under lock so new calls go to the core; then a drain if tasks were
                // queued; then the replay of pending requests; and core.onInitFinish last.
                case MSG_DO_START: {
                    if (!started) {
                        SharkLog.i("SharkProtocolQueue", "[shark_kp][shark_init]handle MSG_DO_START");
                        doDataMigration2();
                        core = new SharkNetwork(mContext, outlet, SharkProtocolQueue.this,
                                                SharkProtocolQueue.this, instance);
                        threadPool = TaskPool.createPool("SharkProtocolQueue-RunPool");
                        synchronized (SharkProtocolQueue.this) {
                            started = true;
                        }
                        int count = 0;
                        synchronized (sendQueue) {
                            count = sendQueue.size();
                        }
                        if (count > 0) {
                            handler.sendEmptyMessage(MSG_SEND_SHARK);
                        }
                        if (pendingGuidInfoChange) {
                            onGuidInfoChange();
                        }
                        if (pendingRefreshGuid) {
                            triggerRefreshGuid();
                        }
                        if (pendingRefreshVidTicket) {
                            triggerRefreshVidTicket();
                        }
                        if (pendingRegGuid) {
                            triggerRegGuid();
                        }
                        if (pendingGetVid) {
                            triggerGetVid();
                        }
                        if (pendingRegVidTicket) {
                            triggerRegVidTicket();
                        }
                        if (pendingStartTcp) {
                            startTcpChannel();
                        }
                        if (pendingStopTcp) {
                            stopTcpChannel();
                        }
                        core.onInitFinish();
                    }
                    return;
                }
                case MSG_SEND_SHARK: {
                    // Pending duplicates are removed first, so many enqueues in a row lead to one
                    // drain; mergeSendTaskEnable picks one runnable for all tasks or one per task.
                    removeMessages(MSG_SEND_SHARK);
                    if (instance.builder.mergeSendTaskEnable) {
                        sendMergedTasks();
                    } else {
                        sendQueuedTasks();
                    }
                    return;
                }
                // Collects expired command ids under the lock, then removes and handles each one
                // separately; expired pushes are answered with status -2 and expired gifts are
                // dropped.
                case MSG_CLEAR_EXPIRED_PUSH: {
                    SharkLog.i("SharkProtocolQueue", "[shark_push]handle MSG_CLEAR_EXPIRED_PUSH");
                    Set<Integer> deleteKeys = new HashSet<>();
                    synchronized (cachedPushes) {
                        if (cachedPushes.size() > 0) {
                            long curTime = System.currentTimeMillis();
                            for (int index = 0; index < cachedPushes.size(); index++) {
                                CachedPush cachePush = cachedPushes.valueAt(index);
                                if (curTime - cachePush.cacheTime >= PUSH_CACHE_TIME_MS) {
                                    deleteKeys.add(cachedPushes.keyAt(index));
                                }
                            }
                        }
                    }
                    if (deleteKeys.size() > 0) {
                        CachedPush cachePush;
                        for (Integer cmdId : deleteKeys) {
                            synchronized (cachedPushes) {
                                cachePush = cachedPushes.get(cmdId);
                                cachedPushes.remove(cmdId);
                            }
                            if (cachePush != null) {
                                if (cachePush.kind == 0) {
                                    SharkLog.i("SharkProtocolQueue", "[shark_push]sendPushResp() for " +
                                            "expired push, cmd: " + cmdId + " pushId: " + cachePush.pushId);
                                    sendPushResp2(cachePush.sashimi.seqNo, cachePush.pushId, cachePush.sashimi.cmd,
                                            null, null, -2, new SharkExtra(cachePush.sashimi.extra));
                                } else {
                                    SharkLog.i("SharkProtocolQueue", "[shark_push]no need to sendPushResp() " +
                                            "for expired gift, cmd: "+ cmdId + " pushId: " + cachePush.pushId);
                                }
                            }
                        }
                    }
                    return;
                }
                // The cached entry for cmdId is removed whether or not a listener is found, so a
                // packet whose listener was unregistered in the meantime is discarded; when both
                // exist it is delivered through dispatchPush or dispatchGift by kind.
                case MSG_CHECK_CACHED_PUSH: {
                    Triple<JceStruct, ISharkPushListener, PushRegistration> triple = null;
                    CachedPush cachePush = null;
                    int cmdId = msg.arg1;
                    SharkLog.i("SharkProtocolQueue", "[shark_push]handle MSG_CHECK_CACHED_PUSH for cmd: " + cmdId);

                    synchronized (pushListeners) {
                        triple = pushListeners.get(cmdId);
                    }

                    synchronized (cachedPushes) {
                        cachePush = cachedPushes.get(cmdId);
                        cachedPushes.delete(cmdId);
                    }

                    if (triple != null && cachePush != null) {
                        if (cachePush.kind == 0) {
                            SharkLog.i("SharkProtocolQueue", "[shark_push]handle cached" +
                                    " push, cmd: " + cmdId);
                            dispatchPush(cachePush.pushId, cachePush.sashimi, triple);
                        } else {
                            SharkLog.i("SharkProtocolQueue", "[shark_push]handle cached" +
                                    " gift, cmd: " + cmdId);
                            dispatchGift(cachePush.pushId, cachePush.sashimi, triple);
                        }
                    }
                    return;
                }
            }
        }
    }
}
