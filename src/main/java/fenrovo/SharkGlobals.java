/*
 * Holds process-wide state shared by every Shark instance: a registry of open TCP sockets that is
 * kept free of nulls and duplicates, a bit-mask test, and a thread pool fetched lazily from a
 * service factory. setServiceFactory must run before the first getSharkThreadPool call. The
 * SharkImpl constructor makes that call.
 */
package fenrovo;

import com.tencent.tmf.shark.api.IServiceFactory;
import com.tencent.tmf.shark.api.ISharkThreadPool;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SharkGlobals {
    /**
     * Shared by all threads and guarded by the class lock in the three synchronized methods below.
     */
    private static List<Socket> tcpSockets = new ArrayList();

    /**
     * Hands back the shared list itself, so additions made through it skip the null and duplicate
     * checks of addTcpSocket.
     */
    public static synchronized List<Socket> getTcpSockets() {
        return tcpSockets;
    }

    public static synchronized void addTcpSocket(Socket tcpSocket) {
        if (tcpSocket != null && !tcpSockets.contains(tcpSocket)) {
            tcpSockets.add(tcpSocket);
        }
    }

    public static synchronized void removeTcpSocket(Socket tcpSocket) {
        if (tcpSocket != null && tcpSockets.contains(tcpSocket)) {
            tcpSockets.remove(tcpSocket);
        }
    }

    /**
     * True only when every bit of flag is present. For example, value 6 with flag 2 gives true,
     * while flag 3 gives 6&3=2 and so false. A flag of 0 is always true.
     */
    public static final boolean isFlagSet(int value, int flag) {
        return (value & flag) == flag;
    }

    private static IServiceFactory serviceFactory = null;

    public static void setServiceFactory(IServiceFactory itServiceFactory) {
        serviceFactory = itServiceFactory;
    }

    private static volatile ISharkThreadPool sharkThreadPool = null;

    /**
     * Double-checked locking on a volatile field. The pool is taken from the factory once and then
     * cached, so a later setServiceFactory does not replace it.
     */
    public static ISharkThreadPool getSharkThreadPool() {
        if (sharkThreadPool == null) {
            synchronized (SharkGlobals.class) {
                if (sharkThreadPool == null) {
                    sharkThreadPool = serviceFactory.getSharkThreadPool();
                }
            }
        }
        return sharkThreadPool;
    }
}
