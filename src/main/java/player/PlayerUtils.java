/*
 * Converts a numeric descriptor string into a ParcelFileDescriptor, and restarts the current video
 * at a chosen position by writing that position into the current video info and sending a
 * load-video request event through the given EventSender.
 */
package player;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTRequestLoadVideoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.io.IOException;

import handler.EventSender;

/**
 * 播放器工具类
 */
public class PlayerUtils {

    // 空字符串时使用描述符0
    public static ParcelFileDescriptor toFileDescriptor(String fd) throws IOException {
        // Non-numeric text makes Integer.parseInt throw NumberFormatException, which is unchecked
        // and not covered by the declared IOException.
        return ParcelFileDescriptor.fromFd(!TextUtils.isEmpty(fd) ? Integer.parseInt(fd):0);
    }


    /**
     * 按照当前播放位置重新播放
     */
    public static void reopenAtCurrentPosition(EventSender eventConsumer, VMTPlayerInfo vmtPlayerInfo) {
        long currentPos = VMTPlayerInfoUtils.getCurrentPositionWithoutHLSAd(vmtPlayerInfo);
        reopenAt(eventConsumer, vmtPlayerInfo, currentPos);
    }

    /**
     * 按照指定位置重新播放
     */
    public static void reopenAt(EventSender eventConsumer, VMTPlayerInfo vmtPlayerInfo, long posMs) {
        VMTVideoInfo vmtVideoInfo = vmtPlayerInfo.getCurrentVideoInfo();
        if (vmtVideoInfo == null) {
            VMTPlayerLogger.i("Utils", "reopen VideoInfo is Null");
            return;
        }
        //重新播放的位置使用新的
        vmtVideoInfo.appointedSkipStartMs = posMs;
        eventConsumer.sendEvent(new VMTRequestLoadVideoEvent(vmtVideoInfo));
    }
}
