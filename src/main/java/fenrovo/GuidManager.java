/*
 * Registers the device with the server to get a GUID, and keeps that registration in step with the
 * device facts. fetchGuidAsync sends the facts as command 1 on the registration path.
 * checkUpdateGuid sends them as command 2 when forced or when they differ from the saved facts.
 * Both answers go through guidOf, and on success save stores the GUID through the outlet and
 * publishes it for getGuid.
 */
package fenrovo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tmf.shark.api.ISharkOutlet;
import com.tencent.tmf.shark.api.JceStructUtil;
import com.tencent.tmf.shark.api.Shark;

import java.util.ArrayList;

import Protocol.MShark.CSRegist;
import Protocol.MShark.SharkMessage;

/**
 * The device's GUID: registered with the server for the device facts (command 1, answered with the GUID as a
 * SharkMessage), kept by the outlet, and registered again under the same GUID when the facts change (command 2).
 */
public class GuidManager {
    private static final String TAG = "GuidManager";
    public static final int CMD_REGIST = 1;
    public static final int CMD_UPDATE = 2;

    /** The end of a registration: its request's sequence number, the transport code, the result code, the GUID. */
    public interface GuidCallback {
        void onGuidFinish(int seqNo, int retCode, int errCode, String guid);
    }

    private final SharkNetwork network;
    /**
     * Volatile because refresh and save write it from whatever thread calls them; null or empty
     * means no GUID yet.
     */
    private volatile String guid;
    /**
     * Set while an update is pending so that checkUpdateGuid does not start another; the update's
     * callback clears it.
     */
    private volatile boolean updating = false;

    public GuidManager(Context context, SharkNetwork network, int serverType) {
        this.network = network;
        refresh();
    }

    public String getGuid() {
        return guid;
    }

    public boolean isGuidEmpty() {
        return TextUtils.isEmpty(guid);
    }

    /**
     * Reloads the GUID the outlet keeps on the phone, replacing the one in memory; the constructor
     * calls it so that a stored GUID is known at once.
     */
    public void refresh() {
        guid = network.getOutlet().onGetGuidFromPhone();
    }

    public void fetchGuidAsync(final GuidCallback callback) {
        final CSRegist info = getRealInfo(network.getOutlet());
        final CsSashimi request = request(CMD_REGIST, info);
        network.env.getDispatcher().onTaskAdded(request.seqNo, CMD_REGIST, -1L, "guid-register", false, true, null);
        ArrayList<CsSashimi> sashimis = new ArrayList<>();
        sashimis.add(request);
        network.asyncSendGuidReg(sashimis, new SharkNetwork.SendResultListener() {
            @Override
            public void onSendResult(boolean isTcpChannel, int retCode, int sharkSeq, ArrayList<ScSashimi> answers) {
                int errCode = retCode;
                // A GUID is taken only when the transport succeeded; guidOf also requires the
                // first answer item to report success and carry non-empty text.
                String newGuid = retCode == 0 ? guidOf(answers) : null;
                if (retCode == 0 && newGuid == null) {
                    // When the transport succeeded but no GUID came back, the first item's own
                    // retCode is reported if it is nonzero, otherwise -21000700. For example,
                    // answers[0].retCode 5 gives errCode 5, while an empty list or a nonzero
                    // dataRetCode alone gives -21000700.
                    errCode = answers == null || answers.isEmpty() || answers.get(0).retCode == 0 ? -21000700
                            : answers.get(0).retCode;
                }
                if (newGuid != null) {
                    save(newGuid, info);
                }
                SharkLog.i(TAG, "[shark_guid] register, retCode: " + retCode + " errCode: " + errCode + " guid: " + newGuid);
                callback.onGuidFinish(request.seqNo, retCode, errCode, newGuid);
            }
        });
    }

    /** Registers the device facts again when forced, or when they differ from the ones the GUID was registered for. */
    public void checkUpdateGuid(boolean force, GuidCallback callback) {
        // No update is sent before a GUID exists, and none while another is pending.
        if (isGuidEmpty() || updating) {
            return;
        }
        final CSRegist info = getRealInfo(network.getOutlet());
        CSRegist saved = network.getOutlet().onGetInfoSavedOfGuid();
        // Without force, nothing is sent when saved facts exist and match the current ones; when
        // none were saved, the facts are sent.
        if (!force && saved != null && !isChanged(info, saved)) {
            return;
        }
        updating = true;
        ArrayList<CsSashimi> sashimis = new ArrayList<>();
        sashimis.add(request(CMD_UPDATE, info));
        network.asyncSend(false, 0, 0, sashimis, new SharkNetwork.SendResultListener() {
            @Override
            public void onSendResult(boolean isTcpChannel, int retCode, int sharkSeq, ArrayList<ScSashimi> answers) {
                // Cleared before anything else, so a failed send or a missing GUID still lets the
                // next update run.
                updating = false;
                String newGuid = retCode == 0 ? guidOf(answers) : null;
                SharkLog.i(TAG, "[shark_guid] update, retCode: " + retCode + " guid: " + newGuid);
                if (newGuid != null) {
                    save(newGuid, info);
                }
            }
        });
    }

    private CsSashimi request(int cmd, CSRegist info) {
        CsSashimi request = new CsSashimi();
        request.cmd = cmd;
        request.seqNo = ConfigManager.getInstance().nextSeqNo();
        request.data = JceStructUtil.jceStructToUTF8ByteArray(info);
        return request;
    }

    private static String guidOf(ArrayList<ScSashimi> answers) {
        // Only the first answer item counts, and only when both of its result codes are 0.
        if (answers == null || answers.isEmpty() || answers.get(0).retCode != 0 || answers.get(0).dataRetCode != 0) {
            return null;
        }
        SharkMessage message = JceStructUtil.getJceStruct(answers.get(0).data, new SharkMessage(), false);
        // Empty text counts as no GUID, so an empty string is never saved.
        return message == null || TextUtils.isEmpty(message.text) ? null : message.text;
    }

    private void save(String newGuid, CSRegist info) {
        ISharkOutlet outlet = network.getOutlet();
        // Persists the GUID and the facts it was registered for before publishing it in the field;
        // checkUpdateGuid later compares against these saved facts.
        outlet.onSaveGuidToPhone(newGuid, false);
        outlet.onSaveGuidToSdCard(newGuid, false);
        outlet.onSaveInfoOfGuid(info);
        guid = newGuid;
    }

    public static CSRegist getRealInfo(ISharkOutlet outlet) {
        return outlet.onGetRealInfoOfGuid();
    }

    public static boolean isChanged(CSRegist now, CSRegist saved) {
        // Compares the six facts that define a registration; TextUtils.equals treats two nulls as
        // equal, so a value missing on both sides is not a change.
        return !TextUtils.equals(now.androidId, saved.androidId) || !TextUtils.equals(now.brand, saved.brand)
                || !TextUtils.equals(now.model, saved.model) || now.sdkVersion != saved.sdkVersion
                || !TextUtils.equals(now.pkgName, saved.pkgName) || now.buildNo != saved.buildNo;
    }

    public static String toLogString(CSRegist info) {
        return info == null ? "null" : "{androidId=" + info.androidId + ", brand=" + info.brand + ", model="
                + info.model + ", sdk=" + info.sdkVersion + ", pkg=" + info.pkgName + ", build=" + info.buildNo + "}";
    }

    /** Tells the instances of the app's processes the GUID the main process registered (extras k.rc, k.g). */
    public static void broadcastGuidGot2(Context context, String sharkPkg, int errCode, String guid) {
        try {
            // The action carries the package name, and setPackage plus Shark's permission restrict
            // delivery to this app's receivers.
            Intent intent = new Intent(String.format("action.guid.got:%s", context.getPackageName()));
            intent.setPackage(context.getPackageName());
            intent.putExtra("k.s.p", sharkPkg);
            intent.putExtra("k.rc", errCode);
            intent.putExtra("k.g", guid);
            context.sendBroadcast(intent, Shark.getPermissionString());
        } catch (Throwable e) {
            SharkLog.d(TAG, "[shark_e][shark_guid][shark_ipc]broadcastGuidGot(): " + e, e);
        }
    }

    /** Asks the main process's instance to register the GUID. */
    public static void sendRegisterGuidRequest(Context context, String sharkPkg) {
        try {
            Intent intent = new Intent(String.format("action.reg.guid:%s", context.getPackageName()));
            intent.setPackage(context.getPackageName());
            intent.putExtra("k.s.p", sharkPkg);
            context.sendBroadcast(intent, Shark.getPermissionString());
        } catch (Throwable e) {
            SharkLog.d(TAG, "[shark_e][shark_guid][shark_ipc]requestMainChannelRegisterGuid(): " + e, e);
        }
    }
}
