/*
 * Builds one TCP connection report and hands it to the outlet on a pool thread, also logging a
 * readable copy of it. reportConnectInfo returns at once when context, address or outlet is null;
 * otherwise all work, including the network-state checks, runs inside the queued task.
 */
package fenrovo;

import android.content.Context;

import com.tencent.tmf.shark.api.ISharkOutlet;
import com.tencent.tmf.shark.utils.net.IpStackUtil;
import com.tencent.tmf.shark.utils.net.NetworkUtil;

import java.util.HashMap;

public class TcpReporter {

    /**
     * 上报连接相关信息
     *
     * @param context
     * @param socketAddress  连接的地址端口
     * @param connectTime  单次连接时间
     * @param totalConnectTime  总连接时间
     * @param errCode  错误码
     * @param errMsg  错误信息
     * @param tryTimes  尝试次数
     * @param isAllTried  是否全部尝试
     * @param outlet  外部回调接口
     * @param ipStackRule  IP栈规则
     * @param detectNetworkEnable 是否开启网络探测
     * @param winnerTask 探测赢家
     */
    public static void reportConnectInfo(final Context context, final HostPort socketAddress, final long connectTime, final long totalConnectTime, final int errCode, final String errMsg, final int tryTimes, final boolean isAllTried, final ISharkOutlet outlet, final int ipStackRule, final boolean detectNetworkEnable, final int winnerTask){
        // A missing context, address or outlet drops the report without any log.
        if ((context == null) || (socketAddress == null) || (outlet == null)) {
            return;
        }
        // The map is built inside the pool task, so NetworkUtil and IpStackUtil are queried off
        // the caller's thread at the time the task runs.
        TaskPool.addTask(new NamedTask() {
            @Override
            public void runTask() {
                HashMap<String, String> data = new HashMap<>();
                // B5, B20 and B10 have the same fixed values in every report.
                data.put("B5", "1");
                data.put("B20", "");
                data.put("B10", "");
                data.put("B12", String.valueOf(tryTimes));
                data.put("B23", String.valueOf(totalConnectTime));
                // Host and errMsg pass through StringUtil.safeString for the map, while the log
                // line below concatenates the raw values.
                data.put("B3", StringUtil.safeString(socketAddress.host));
                data.put("B11", String.valueOf(socketAddress.port));
                data.put("B6", String.valueOf(connectTime));
                data.put("B7", String.valueOf(errCode));
                data.put("B8", StringUtil.safeString(errMsg));
                data.put("B4", String.valueOf(NetworkUtil.getApnType(context)));
                data.put("B24", String.valueOf(IpStackUtil.getLocalIpStack()));
                data.put("B25", String.valueOf(ipStackRule));
                data.put("B26", String.valueOf(winnerTask));
                // The network-state fields are only meaningful when every host was tried.
                // Otherwise they are fixed to "false" and "notcheck" whatever detectNetworkEnable is.
                if (isAllTried) {
                    data.put("B9", "true");
                    String deviceNetworkOK;
                    if (detectNetworkEnable)
                    {
                        // The device network check runs only when every host was tried and
                        // detection is on.
                        deviceNetworkOK = NetworkUtil.isDeviceNetworkOk("tcp report") ? "true" : "false";
                    }
                    else {
                        deviceNetworkOK = "notcheck";
                    }
                    data.put("B21", detectNetworkEnable ? "true" : "false");
                    data.put("B22", deviceNetworkOK);
                }
                else {
                    data.put("B9", "false");
                    data.put("B21", "false");
                    data.put("B22", "notcheck");
                }
                // The log repeats the values by name; apnType, localIPStack, ipStackRule, isDetect
                // and isDeviceNetworkOK are read back from the map so the log shows exactly what
                // is sent.
                String stringKey1 = "|tryTimes|" + tryTimes;
                String stringKey2 = "|totalConnectTime|" + totalConnectTime;
                String stringKey3 = "|serverHost|" + socketAddress.host;
                String stringKey4 = "|serverPort|" + socketAddress.port;
                String stringKey5 = "|connectTime|" + connectTime;
                String stringKey6 = "|errCode|" + errCode;
                String stringKey7 = "|errMsg|" + errMsg;
                String stringKey8 = "|isAllTried|" + isAllTried;
                String stringKey9 = "|winnerTask|" + winnerTask;
                String stringKey10 = "|apnType|" + data.get("B4");
                String stringKey11 = "|localIPStack|" + data.get("B24");
                String stringKey12 = "|ipStackRule|" + data.get("B25");
                String stringKey13 = "|isDetect|" + data.get("B21");
                String stringKey14 = "|isDeviceNetworkOK|" + data.get("B22");
                SharkLog.i("TcpReporter", "[shark_tcp_report]report connect info: " + stringKey1 + stringKey2 + stringKey3 + stringKey4 + stringKey5 + stringKey6 + stringKey7 + stringKey8 + stringKey9 + stringKey10 + stringKey11 + stringKey12 + stringKey13 + stringKey14);

                // The outlet receives the finished map on the pool thread.
                outlet.onTcpInfoUpload(data);
            }
        }, "reportConnectInfoAsyn");
    }

}
