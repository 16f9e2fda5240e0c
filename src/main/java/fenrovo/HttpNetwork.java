/*
 * Sends one byte payload over HTTP with up to three attempts, walking a list of server URLs and
 * following at most one redirect. sendData2 drives each attempt: connect opens and configures the
 * shared conn field, doSend2 writes the body and reads the reply through readAll, and stop2
 * disconnects and clears conn before the next attempt starts. Redirect state (mRedirectUrl,
 * mRedirectTimes) lives in the instance across attempts; doSend2 sets it on a 3xx reply and reset
 * clears it on any other reply. A send ends as 0 for success, a non-200 HTTP status, or a negative
 * error code.
 */
package fenrovo;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.HttpInstrumentation;
import com.tencent.tmf.shark.api.ESharkCode;
import com.tencent.tmf.shark.api.ISharkOutlet;
import com.tencent.tmf.shark.api.SDKUtil;
import com.tencent.tmf.shark.utils.net.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class HttpNetwork {
    private static String TAG = "HttpNetwork";


    private String method = "POST";
    /**
     * Connect timeout per attempt, indexed by attempt number: attempt 0 gets 4000 ms, attempt 1
     * gets 8000 ms, attempt 2 gets 16000 ms, and any later attempt would reuse the last entry.
     */
    private static final int[] retryTimeouts = {4000, 8000, 16000};


    /**
     * Lets a caller receive a result code and the reply bytes; nothing in this class invokes it.
     */
    public interface ResponseCallback {
        void onResult(int ret, byte[] bytes);
    }

    private SharkImpl engine;

    public HttpNetwork(Context context, ISharkOutlet outlet,
                       SharkImpl env) {
        engine = env;
        mOutlet = outlet;
    }

    /**
     * Connection for the attempt in progress, shared by connect, doSend2, getRedirectUrl2 and
     * stop2; it holds a usable object only between a successful connect and the following stop2.
     */
    private HttpURLConnection conn = null;
    private ISharkOutlet mOutlet = null;


    /**
     * @return ret
     * 发送数据接口
     */
    synchronized int sendData2(SharkNetwork.SharkSend sharkSend, byte[] data, AtomicReference<byte[]> responseData, Network network, List<String> httpUrls) {
        // Each attempt picks a URL (a pending redirect target first, else httpUrls[httpUrlIndex]),
        // connects with that attempt's timeout, sends only if connect returned 0, and then
        // disconnects. The last attempt's result is returned. Being synchronized keeps two sends
        // on one instance from sharing conn and the redirect fields.
        SharkLog.i(TAG, "[shark_http]sendData()");
        int ret = -1;

        // A missing payload, request or URL list, or an empty list, fails with -10 before any
        // network use.
        if (null == data || null == sharkSend || null == httpUrls || httpUrls.size() == 0) {
            return -10;
        }

        int retryTimes = 3;
        int httpUrlIndex = 0;

        for (int i = 0; i < retryTimes; i++) {

            // 无网则所有重试都跳过
            int networkType = NetworkUtil.getNetworkType();
            // Checked before every attempt, so losing the network between attempts ends the send
            // with -220000 instead of trying the remaining URLs.
            if (networkType == 0) {
                SharkLog.w(TAG, "[shark_w][shark_http]sendData()， no network");
                return -220000;
            }

            // A request past its deadline stops further attempts with -17, replacing whatever
            // error the earlier attempts produced.
            if (sharkSend.isTimedOut()) {
                SharkLog.i(TAG, "[shark_http][time_out]sendData(), send time out");
                return -17;
            }

            // A redirect target takes priority over the URL list, but only while mRedirectTimes is
            // 0; a second target is dropped and the list advances one entry. Example with URLs [A,
            // B]: A answers 302 to L, so attempt 2 uses L; if L redirects again, attempt 3 drops
            // that target and uses B.
            String currentUrl = null;

            // 获取当前使用的url
            if (!TextUtils.isEmpty(mRedirectUrl) && mRedirectTimes < 1) {
                // 支持1次重定向
                currentUrl = mRedirectUrl;
                // 终端保证只重定向一次
                mRedirectUrl = null;
                // Counting before the request is sent caps the chain at one hop; the count goes
                // back to 0 only when doSend2 sees a non-3xx reply.
                mRedirectTimes++;
                SharkLog.w(TAG, "[shark_w][shark_http_redirect]sendData(), , mRedirectTimes: " + mRedirectTimes + ", allow use redirect url: " + currentUrl);

            } else if (!TextUtils.isEmpty(mRedirectUrl) && mRedirectTimes >= 1) {
                SharkLog.w(TAG, "[shark_w][shark_http_redirect]sendData(), redirect times over limit, try next url" + ", ignored redirectUrl url: " + mRedirectUrl);
                mRedirectUrl = null;
                // The index still points at the URL that started the redirect chain, because the
                // redirect path skips the increment at the loop end; advancing here moves to the
                // next list entry.
                httpUrlIndex++;
            }

            if (TextUtils.isEmpty(currentUrl)) {
                // Running out of list URLs ends the loop early and returns the previous attempt's
                // result.
                if (httpUrlIndex > httpUrls.size() - 1) {
                    break;
                } else { // index表示下一个
                    currentUrl = httpUrls.get(httpUrlIndex);
                }
            }

            // 使用url链接sever
            ret = connect(currentUrl, network, i < retryTimeouts.length ? retryTimeouts[i] : retryTimeouts[retryTimeouts.length - 1]);
            SharkLog.i(TAG, "[shark_http_connect][shark_http]start(), ret: " + ret + " httpUrl: " + currentUrl);

            // The request is marked sent as soon as a connection object exists, before any bytes
            // are written, so a send that then fails still counts as sent.
            if (ret == 0) {
                // 连接成功，标记sent[表示发送过]
                sharkSend.isSent = true;
                ret = doSend2(data, responseData);
            }

            // Runs after every attempt, success or failure, so the next attempt's connect never
            // reuses the previous connection.
            stop2();

            // 需要重定向，不换url
            if (ret == -60000) {
                // A redirect reply keeps httpUrlIndex unchanged and spends one attempt; the next
                // attempt picks up mRedirectUrl.
                continue;
            }

            // 发包成功或无网络，不用重试
            if (ret == 0 || ret == -220000) {
                SharkLog.i(TAG, "[shark_http]sendData()，发包成功或无网络，不用重试， ret: " + ret);
                break;
            }

            // 需要wifi认证，则终端结束重试
            if (engine.builder.detectNetworkEnable) {
                if (NetworkUtil.needsWifiAuth("http send")) {
                    ret = -160000;
                    SharkLog.w(TAG, "[shark_http]sendData()，需要wifi认证，不重试");
                    break;
                }
            }

            // Any other failure, including a non-200 status or a redirect without a Location
            // (-900000), moves to the next URL.
            httpUrlIndex++;
        }

        SharkLog.i(TAG, "[shark_http]sendData()，ret: " + ret);

        return ret;
    }


    /**
     * Opens conn for httpUrl without sending anything and returns 0, or a negative code: -510000
     * for a malformed URL, -220000 for no network, or a code chosen by exception type. A non-null
     * network binds the connection to that network instead of the process default.
     */
    private int connect(String httpUrl, Network network, int timeoutConnection) {
        SharkLog.i(TAG, "[shark_http]start(), url: " + httpUrl + ", timeout: " + timeoutConnection);

        int ret = 0;
        URL connectUrl;

        try {
            connectUrl = new URL(httpUrl);
        } catch (MalformedURLException e) {
            SharkLog.e(TAG, "[shark_e][shark_http]start() MalformedURLException e:" + e.toString());
            return -510000;
        }

        try {
            int currNetwork = NetworkUtil.getNetworkType();

            // 如果没有网络
            if (currNetwork == 0) {
                SharkLog.w(TAG, "[shark_w][shark_http]start() no network");
                return -220000;
            } else {
                // 需要走代理的网络
                if (3 == currNetwork) {
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(NetworkUtil.getProxyHost(), NetworkUtil.getProxyPort()));
                    if (network != null) {
                        if (SDKUtil.getSDKVersion() >= 23) {
                            conn = (HttpURLConnection) network.openConnection(connectUrl, proxy);
                        } else {
                            conn = (HttpURLConnection) network.openConnection(connectUrl); // forceSendOnMobileNetwork, set wifi->mobile
                        }
                    } else {
                        // Unbound connections pass through the instrumentation wrapper before the
                        // cast; bound ones do not.
                        java.net.URLConnection uc = connectUrl.openConnection(proxy);
                        uc = HttpInstrumentation.openConnectionWithProxy(uc);
                        conn = (HttpURLConnection) uc;
                    }
                } else {
                    if (network != null) {
                        conn = (HttpURLConnection) network.openConnection(connectUrl); // forceSendOnMobileNetwork, set network, in fact, mobile
                    } else {
                        java.net.URLConnection uc = connectUrl.openConnection();
                        uc = HttpInstrumentation.openConnection(uc);
                        conn = (HttpURLConnection) uc;
                    }
                }

                // The read timeout stays at 60 s for every attempt; only the connect timeout grows
                // with retries.
                conn.setReadTimeout(60000); // 1分钟= 60s = 60 * 1000 ms
                conn.setConnectTimeout(timeoutConnection);

                if (SDKUtil.getSDKVersion() < 8) {
                    // This system property is process-wide, so it affects every URL connection in
                    // the process, not only this one.
                    System.setProperty("http.keepAlive", "false");
                }
                conn.setUseCaches(false);
                conn.setRequestProperty("Pragma", "no-cache");
                conn.setRequestProperty("Cache-Control", "no-cache");
                // With automatic following off, doSend2 sees the 3xx status and hands the Location
                // to sendData2, which caps redirects at one.
                conn.setInstanceFollowRedirects(false);
                // method starts as POST, which takes the branch enabling output for the request
                // body.
                if ("GET".equalsIgnoreCase(method)) {
                    conn.setRequestMethod("GET");
                } else {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    conn.setRequestProperty("Accept", "*/*");
                    conn.setRequestProperty("Accept-Charset", "utf-8");	    // 指定字符集
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                }

            } // END of else

        } catch (UnknownHostException e) {
            SharkLog.d(TAG, "[shark_e] start(), exception: ", e);
            ret = -520000;
        } catch (IllegalArgumentException e) {
            SharkLog.d(TAG, "[shark_e] start(), exception: ", e);
            ret = -240000;
        } catch (SecurityException e) {
            SharkLog.d(TAG, "[shark_e] start(), exception: ", e);
            ret = -440000;
        } catch (IOException e) {
            SharkLog.d(TAG, "[shark_e] start(), exception: ", e);
            ret = -140000;
        } catch (Exception e) {
            SharkLog.d(TAG, "[shark_e] start(), exception: ", e);
            ret = -150000;
        }
        return ret;
    }

    /**
     * @return ret
     * 发送数据
     */
    private int doSend2(byte[] data, AtomicReference<byte[]> response) {
        // Writes data on the open conn and reads the status: a 3xx stores the Location and returns
        // -60000, or -900000 when Location is empty; other non-200 codes are returned as they are;
        // 200 stores the whole body in response and returns 0. Failures map to negative codes by
        // exception type, some passed through ESharkCode with the exception text.
        SharkLog.i(TAG, "[shark_http]doSend()");
        // 参数校验
        if (conn == null) {
            return -10000;
        }

        if (!"GET".equalsIgnoreCase(method)) {
            // Request headers must be set before getOutputStream, which makes the connection;
            // setting them afterwards throws IllegalStateException, caught below as -90000.
            conn.setRequestProperty("Content-length", data.length + "");
        }

        try {

            SharkLog.i(TAG, "[shark_http]doSend(), bf [http send] bytes: " + data.length);

            OutputStream out = conn.getOutputStream();
            out.write(data); // 此处将字节数组发送至server
            out.flush();
            out.close();

            SharkLog.i(TAG, "[shark_flow][shark_http]doSend(), af [http send] bytes: " + data.length);
            // 检查response返回码及HTTP HEADER
            int statusCode = conn.getResponseCode();
            SharkLog.i(TAG, "[shark_http]doSend(), responseCode: " + statusCode + ", HeaderFields: " + conn.getHeaderFields());

            // 3xx重定向处理
            if (NetworkUtil.isRedirectCode(statusCode)) {
                mRedirectUrl = getRedirectUrl2();
                SharkLog.w(TAG, "[shark_http_redirect]doSend()，need redirect" + ", " + "\n" + "responseCode  : "
                        + statusCode + "\n" + "mRedirectUrl  : " + mRedirectUrl);
                if (TextUtils.isEmpty(mRedirectUrl)) {
                    return -900000;
                } else {
                    return -60000;
                }
            } else {
                // Any non-redirect reply, error statuses included, clears the redirect target and
                // count, so a later chain may again take one hop.
                reset();
            }

            // 校验statusCode，非200直接返回
            if (statusCode != HttpURLConnection.HTTP_OK) {
                SharkLog.w(TAG, "[shark_w][shark_http_redirect]doSend()，http responseCode: " + statusCode);
                return statusCode;
            }

            // HTTP验证机制
            String serverHeader = conn.getHeaderField("Server");
            SharkLog.i(TAG, "[shark_http]doSend(), HeaderField 'Server': " + serverHeader);
            // The Server header checks only log; a missing or different value does not fail the
            // send.
            if (TextUtils.isEmpty(serverHeader)) {
                SharkLog.w(TAG, "[shark_e][shark_http]doSend(), Warning ignored: 'Server' in header is empty: " + serverHeader);
            }

            if ("QBServer".equals(serverHeader) == false) {
                SharkLog.w(TAG, "[shark_e][shark_http]doSend(), Warning ignored: 'Server' in header not equals 'QBServer': " + serverHeader);
            }

            // response根据sever返回的状态而定
            byte[] rsp = readAll(conn.getInputStream());

            response.set(rsp);

            if (null != rsp) {
                SharkLog.i(TAG, "[shark_flow][shark_http]doSend(), [http receive] bytes: " + rsp.length);
            }

        } catch (UnknownHostException e) {
            SharkLog.d(TAG, "[shark_e]doSend(), UnknownHostException: ", e);
            return -70000;
        } catch (IllegalAccessError e) {
            SharkLog.d(TAG, "[shark_e]doSend(), IllegalAccessError: ", e);
            return -80000;
        } catch (IllegalStateException e) {
            SharkLog.d(TAG, "[shark_e]doSend(), IllegalStateException: ", e);
            return -90000;
        } catch (ProtocolException e) {
            SharkLog.d(TAG, "[shark_e]doSend(), ProtocolException: ", e);
            return -100000;
        } catch (ConnectException e) {
            SharkLog.d(TAG, "[shark_e]doSend(), ConnectException: ", e);
            return ESharkCode.getNetworkErrCode(e.toString(), -500000);
        } catch (SocketException e) {
            SharkLog.d(TAG, "[shark_e]doSend(), SocketException: ", e);
            return ESharkCode.getNetworkErrCode(e.toString(), -420000);
        } catch (SecurityException e) {
            SharkLog.d(TAG, "[shark_e]doSend(), SecurityException: ", e);
            return ESharkCode.getNetworkErrCode(e.toString(), -440000);
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is not a subclass of SocketException, so connect and read
            // timeouts still reach this clause as -120000.
            SharkLog.d(TAG, "[shark_e]doSend(), SocketTimeoutException: ", e);
            return -120000;
        } catch (IOException e) {
            SharkLog.d(TAG, "[shark_e]doSend(), IOException: ", e);
            return -140000;
        } catch (Exception e) {
            SharkLog.d(TAG, "[shark_e]doSend(), Exception: ", e);
            return -150000;
        }
        return 0;
    }

    /**
     * 把inputStream中的bytes全部读出来 <br>
     *
     * @param in
     *            输入流
     * @return 读出的bytes[]，读取失败时抛出RuntimeException
     */
    private byte[] readAll(InputStream in) {
        // Copies the stream in 2048-byte chunks until read returns -1, then returns everything
        // gathered as one array.
        int len = 0;
        byte[] buf = new byte[2048];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            while ((len = in.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
        } catch (IOException e) {
            throw new RuntimeException("get Bytes from inputStream when read buffer: " + e.getMessage());
        } finally {
            try {
                baos.close();
            } catch (Exception e) {
                SharkLog.d(TAG, "", e);
            }
        }
        return baos.toByteArray();
    }

    /**
     * Returns false only when there was no connection. An error thrown by disconnect is swallowed
     * before conn is cleared, so conn then stays set until the next connect replaces it.
     */
    private boolean stop2() {
        SharkLog.i(TAG, "[shark_http]stop()");
        if (conn == null) {
            return false;
        }

        try {
            conn.disconnect();
            conn = null;
        } catch (Throwable e) {

        }

        return true;
    }

    /**
     * Location from the last 3xx reply, consumed by the next attempt in sendData2.
     */
    private String mRedirectUrl = null;

    /**
     * Redirect hops taken in the current chain; sendData2 allows one.
     */
    private int mRedirectTimes = 0;

    private void reset() {
        mRedirectUrl = null;
        mRedirectTimes = 0;
    }

    /**
     * Returns null when the reply has no Location header or reading it throws.
     */
    private String getRedirectUrl2() {
        String redirectUrl = null;
        try {
            redirectUrl = conn.getHeaderField("Location");
        } catch (Exception e) {
            SharkLog.d(TAG, "[shark_e]getRedirectUrl(), e: " + e, e);
        }
        return redirectUrl;
    }


}
