/*
 * Answers the transport's questions about the app and device, and stores what the transport hands
 * back. Each instance key has two preference files. The GUID and the VID ticket each have separate
 * save calls for the two files. The saved GUID and VID facts, the session key and the migration
 * flags live only in the first file. Structs are stored as the hex text of their Jce bytes and
 * parsed back on read. Many answers are fixed: no account, boot type 0, no custom root status, and
 * no ticket listener.
 */
package fenrovo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.tmf.shark.api.ISharkCryptor;
import com.tencent.tmf.shark.api.ISharkOutlet;
import com.tencent.tmf.shark.api.JceStructUtil;
import com.tencent.tmf.shark.api.SecretKey;
import com.tencent.tmf.shark.api.SharkConfig;

import java.net.Socket;
import java.util.HashMap;

import Protocol.MShark.CSRegist;
import Protocol.MVendorIDBase.CSVIDBaseAndroidStruct;

/**
 * The app's outlet of a transport instance: the settings of {@link SharkConfig}, the device facts from the platform,
 * and the instance's GUID, session key and saved facts in the app's preferences ("tmf_shark_" and the instance
 * key; the copy for the app's other processes under "tmf_shark_sd_").
 */
public class SharkOutletImpl implements ISharkOutlet {
    private final Context context;
    private final SharedPreferences phone;
    private final SharedPreferences sdCard;
    /**
     * One settings object is made per outlet and returned on every call, so changes a caller makes
     * to it persist.
     */
    private final SharkConfig config = new SharkConfig();

    public SharkOutletImpl(Context context, String instanceKey) {
        this.context = context;
        this.phone = context.getSharedPreferences("tmf_shark_" + instanceKey, Context.MODE_PRIVATE);
        this.sdCard = context.getSharedPreferences("tmf_shark_sd_" + instanceKey, Context.MODE_PRIVATE);
    }

    private void put(SharedPreferences prefs, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the value but a process death may lose it.
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public SharkConfig onGetSharkConfig() {
        return config;
    }

    @Override
    public CSRegist onGetRealInfoOfGuid() {
        CSRegist info = new CSRegist();
        // String.valueOf turns a missing id into the text "null" instead of passing null on.
        info.androidId = String.valueOf(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.sdkVersion = Build.VERSION.SDK_INT;
        info.pkgName = context.getPackageName();
        info.buildNo = onGetBuildNo();
        return info;
    }

    @Override
    public CSRegist onGetInfoSavedOfGuid() {
        // Reads back the hex that onSaveInfoOfGuid wrote and parses it into a fresh struct.
        return JceStructUtil.getJceStruct(ConvertUtil.hexToBytes(phone.getString("guid_info", null)), new CSRegist(),
                false);
    }

    @Override
    public void onSaveInfoOfGuid(CSRegist info) {
        put(phone, "guid_info", ConvertUtil.bytesToHex(JceStructUtil.jceStructToUTF8ByteArray(info)));
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onGetBuildNo() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The deprecated versionCode is still filled in, hence the suppression; any lookup
            // failure gives 0.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long onGetAccountId() {
        return 0L;
    }

    @Override
    public int onGetBootType() {
        return 0;
    }

    @Override
    public String onGetWSGuid() {
        return "";
    }

    @Override
    public boolean useCustomRootStatus() {
        return false;
    }

    @Override
    public int onGetCustomRootStatus() {
        return -1;
    }

    @Override
    public boolean hasSIM(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // True only when a SIM is present and ready; a missing telephony service, or a locked or
        // absent card, gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    @Override
    public String onGetGuidFromPhone() {
        // Gives empty text when no GUID has been saved.
        return phone.getString("guid", "");
    }

    @Override
    public String onGetGuidFromSdCard() {
        return sdCard.getString("guid", "");
    }

    @Override
    public void onSaveGuidToPhone(String guid, boolean local) {
        // The local flag is ignored; the value is always written to the phone file.
        put(phone, "guid", guid);
    }

    @Override
    public void onSaveGuidToSdCard(String guid, boolean local) {
        put(sdCard, "guid", guid);
    }

    @Override
    public boolean isSupportVid() {
        return true;
    }

    @Override
    public String onGetVidTicketFromPhone() {
        return phone.getString("vid_ticket", "");
    }

    @Override
    public String onGetVidTicketFromSdCard() {
        return sdCard.getString("vid_ticket", "");
    }

    @Override
    public void onSaveVidTicketToPhone(String ticket, boolean local) {
        put(phone, "vid_ticket", ticket);
    }

    @Override
    public void onSaveVidTicketToSdCard(String ticket, boolean local) {
        put(sdCard, "vid_ticket", ticket);
    }

    @Override
    public CSVIDBaseAndroidStruct onGetInfoSavedOfVid() {
        return JceStructUtil.getJceStruct(ConvertUtil.hexToBytes(phone.getString("vid_info", null)),
                new CSVIDBaseAndroidStruct(), false);
    }

    @Override
    public void onSaveInfoOfVid(CSVIDBaseAndroidStruct info) {
        put(phone, "vid_info", ConvertUtil.bytesToHex(JceStructUtil.jceStructToUTF8ByteArray(info)));
    }

    @Override
    public String onGetOpenidTicket() {
        return "";
    }

    @Override
    public void regVidTicketListener(IVidTicketListener listener) {
    }

    @Override
    public SecretKey onGetSecretKey(int symmetricAlgo) {
        // A stored key is returned only for the algorithm it was saved with. With nothing stored,
        // the lookup sees -1, so a request for a real algorithm gets null.
        if (phone.getInt("sk_algo", -1) != symmetricAlgo) {
            return null;
        }
        SecretKey key = new SecretKey();
        key.symmetricAlgo = symmetricAlgo;
        key.randomKey = phone.getString("sk_key", null);
        key.sessionId = phone.getString("sk_session", null);
        return key;
    }

    @Override
    public void onSaveSecretKey(SecretKey key) {
        // All three values go into one edit, so they are applied together and an old session never
        // pairs with a new key.
        phone.edit().putInt("sk_algo", key.symmetricAlgo).putString("sk_key", key.randomKey)
                .putString("sk_session", key.sessionId).apply();
    }

    @Override
    public void onClearSecretKey(int symmetricAlgo) {
        // Clears the stored key whatever algorithm is asked for.
        phone.edit().remove("sk_algo").remove("sk_key").remove("sk_session").apply();
    }

    @Override
    public void setStorageCryptor(ISharkCryptor cryptor) {
    }

    @Override
    public boolean isDataMigrationDone(int version) {
        // One flag per migration version, false until set.
        return phone.getBoolean("migrated_" + version, false);
    }

    @Override
    public void setDataMigrationDone(int version, boolean done) {
        phone.edit().putBoolean("migrated_" + version, done).apply();
    }

    @Override
    public void onSocketCreate(Socket socket) {
    }

    @Override
    public void onTcpInfoUpload(HashMap<String, String> info) {
        // TCP connection info is only logged.
        SharkLog.i("SharkOutlet", "[shark_tcp_report] " + info);
    }

    @Override
    public void handleCatchException(Thread thread, Throwable t, String msg, Object extra) {
        // Caught exceptions are logged at error level with their stack trace; the thread and the
        // extra object are not used.
        SharkLog.exception("SharkOutlet", msg, t);
    }
}
