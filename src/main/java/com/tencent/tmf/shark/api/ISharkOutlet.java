package com.tencent.tmf.shark.api;

import android.content.Context;

import java.net.Socket;
import java.util.HashMap;

import Protocol.MShark.CSRegist;
import Protocol.MVendorIDBase.CSVIDBaseAndroidStruct;

/**
 * What the transport asks of its host: its settings, the device facts it registers, and the storage of its GUID,
 * VID ticket and session key ("phone" is the app's own storage, "SD card" the copy shared with the app's other
 * processes).
 */
public interface ISharkOutlet {

    /** Told when another process has a new common VID ticket. */
    interface IVidTicketListener {
        void onGetCommonTicket(String commonTicket);
    }

    SharkConfig onGetSharkConfig();

    CSRegist onGetRealInfoOfGuid();

    CSRegist onGetInfoSavedOfGuid();

    void onSaveInfoOfGuid(CSRegist info);

    int onGetBuildNo();

    long onGetAccountId();

    int onGetBootType();

    String onGetWSGuid();

    boolean useCustomRootStatus();

    int onGetCustomRootStatus();

    boolean hasSIM(Context context);

    String onGetGuidFromPhone();

    String onGetGuidFromSdCard();

    void onSaveGuidToPhone(String guid, boolean local);

    void onSaveGuidToSdCard(String guid, boolean local);

    boolean isSupportVid();

    String onGetVidTicketFromPhone();

    String onGetVidTicketFromSdCard();

    void onSaveVidTicketToPhone(String ticket, boolean local);

    void onSaveVidTicketToSdCard(String ticket, boolean local);

    CSVIDBaseAndroidStruct onGetInfoSavedOfVid();

    void onSaveInfoOfVid(CSVIDBaseAndroidStruct info);

    String onGetOpenidTicket();

    void regVidTicketListener(IVidTicketListener listener);

    SecretKey onGetSecretKey(int symmetricAlgo);

    void onSaveSecretKey(SecretKey key);

    void onClearSecretKey(int symmetricAlgo);

    void setStorageCryptor(ISharkCryptor cryptor);

    boolean isDataMigrationDone(int version);

    void setDataMigrationDone(int version, boolean done);

    void onSocketCreate(Socket socket);

    void onTcpInfoUpload(HashMap<String, String> info);

    void handleCatchException(Thread thread, Throwable t, String msg, Object extra);
}
