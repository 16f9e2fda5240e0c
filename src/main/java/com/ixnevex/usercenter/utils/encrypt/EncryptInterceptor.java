/*
 * OkHttp interceptor that acts only on requests whose "type" header equals a fixed marker value;
 * all others pass through untouched. For marked requests it first adds a device identifier, read
 * once in the constructor, to GET query strings or POST JSON bodies. If tmencrypt is "1" and
 * timestamp and random headers exist, it replaces the timestamp with time from the first NTP host
 * that answers, rebuilds the headers with a recomputed key, and collapses the GET query or POST
 * body into one encrypted tm_encrypt_data field. A JSON response flagged with tmencrypt "1" then
 * has its data field decrypted with the same timestamp and random string and re-inserted with its
 * JSON type. The device number is added before encryption, so it ends up inside the ciphertext.
 */
package com.ixnevex.usercenter.utils.encrypt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevex.fc.component.core.util.UUIDUtilsKt;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EncryptInterceptor implements Interceptor {
    public static final String TAG = "EncryptInterceptor";
    /**
     * Fixed at construction; when empty, the device-number step is skipped but encryption still
     * proceeds.
     */
    private String deviceNo;

    public EncryptInterceptor(Context context) {
        deviceNo = UUIDUtilsKt.getDeviceUUID(context);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Headers are read from a builder copy, so the original request is unchanged until a new
        // one is built below.
        Headers.Builder headers = chain.request().headers().newBuilder();
        Request request = chain.request();
        String typeTM = headers.get("type");
        if (TextUtils.isEmpty(typeTM)) {
            return chain.proceed(request);
        } else if (!"tianma".equals(typeTM)) {
            return chain.proceed(request);
        }
        String tmEncrypt = headers.get("tmencrypt");
        String tmTimeStamp = headers.get("tmtimestamp");
        String tmRandomNum = headers.get("tmrandomnum");
        String method = request.method();
        if (!TextUtils.isEmpty(deviceNo)) {
            if ("GET".equals(method)) {

                //get方式，拼接请求参数
                String url = request.url().toString();
                int index = url.indexOf("?");
                // A "?" that is neither first nor last means an existing query, so the device
                // number is joined with "&"; otherwise it starts a query with "?".
                if (index > 0 && index < url.length() - 1) {
                    url = url + "&device_no=" + deviceNo;
                } else {
                    url = url + "?device_no=" + deviceNo;
                }

                request = request.newBuilder()
                        .url(url)
                        .build();

            } else if ("POST".equals(method)) {

                RequestBody body = request.body();
                if (body != null) {
                    String requestBody = getRequestBody(body);
                    //post方式，参数放在body中
                    Gson gson = new Gson();
                    // The body must be a JSON object: anything else makes Gson throw, and an empty
                    // body gives null, so either fails intercept before the request is sent.
                    JsonObject jsonObject = gson.fromJson(requestBody, JsonObject.class);
                    jsonObject.addProperty("device_no", deviceNo);

                    // The rebuilt body is always labelled JSON UTF-8, whatever content type the
                    // original body had.
                    RequestBody postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                    request = request.newBuilder()
                            .post(postBody)
                            .build();
                }
            }
        }
        // Without flag "1" or without both timestamp and random headers, the request goes out with
        // only the device number added, and the response is returned without decryption.
        if (tmEncrypt == null || !tmEncrypt.equals("1") || tmTimeStamp == null || tmRandomNum == null) {

            return chain.proceed(request);
        }

        //-------------------------------使用最新北京时间------------------------

        long startTime = System.currentTimeMillis();
        // Hosts are tried in list order, each with a 1000 ms timeout; the first answer becomes the
        // timestamp, and only after every host fails is the local clock used. The header timestamp
        // is always replaced, and this value is reused for encryption, the key header and response
        // decryption.
        for (int i = 0; i < ntpServerHost.length; i++) {
            Log.i(TAG, "开始校准时间：" + startTime + "," + ntpServerHost[i]);
            long timeFromNtpServer = getTimeFromNtpServer(ntpServerHost[i]);
            Log.i(TAG, "校准的时间为：" + timeFromNtpServer);
            if (timeFromNtpServer != -1) {
                tmTimeStamp = String.valueOf(timeFromNtpServer);
                break;
            } else {
                if (i == ntpServerHost.length - 1) {
                    tmTimeStamp = String.valueOf(System.currentTimeMillis());
                }
            }
        }
        long endTime = System.currentTimeMillis();
        Log.i(TAG, "结束校准时间：" + endTime);
        Log.i(TAG, "校准时间总耗时：" + (endTime - startTime));

        //加密
        Log.i(TAG, "tmEncrypt = " + tmEncrypt + ", tmTimeStamp = " + tmTimeStamp + ", tmRandomNum = " + tmRandomNum + ", tmEncryptKey = " + getEncryptKey(tmTimeStamp, tmRandomNum));
        // Each header is removed before being added so it appears exactly once; the marker "type"
        // header is removed and not re-added, and tmencryptkey is recomputed from the new
        // timestamp.
        Request.Builder builder = request.newBuilder();
        builder.removeHeader("tmencrypt");
        builder.removeHeader("tmtimestamp");
        builder.removeHeader("tmrandomnum");
        builder.removeHeader("tmencryptkey");
        builder.removeHeader("type");
        builder.addHeader("tmencrypt", tmEncrypt);
        builder.addHeader("tmtimestamp", tmTimeStamp);
        builder.addHeader("tmrandomnum", tmRandomNum);
        builder.addHeader("tmencryptkey", getEncryptKey(tmTimeStamp, tmRandomNum));
        if ("GET".equals(method)) {

            //get方式，拼接请求参数
            String url = request.url().toString();
            int index = url.indexOf("?");
            // Only a non-empty query is encrypted. Pairs are kept only when splitting on "="
            // yields exactly two parts, with values still URL-encoded: "a=1&b=&c=x=y" gives
            // {"a":"1"}, because "b=" splits to one part and "c=x=y" to three.
            if (index > 0 && index < url.length() - 1) {
                String urlPrefix = url.substring(0, index + 1);
                String query = url.substring(index + 1);
                JsonObject jsonObject = new JsonObject();
                String[] pairs = query.split("&");
                for (String pair : pairs) {
                    String[] keyAndValue = pair.split("=");
                    if (keyAndValue.length == 2) {
                        jsonObject.addProperty(keyAndValue[0], keyAndValue[1]);
                    }
                }
                // Everything after "?" is replaced by the single encrypted parameter, so the
                // server sees only tm_encrypt_data.
                url = urlPrefix + "tm_encrypt_data=" + Encrypt.encrypt(jsonObject.toString(), tmTimeStamp, tmRandomNum);
                builder.url(url);
            }

        }
        if ("POST".equals(method)) {

            RequestBody body = request.body();
            if (body != null) {
                String requestBody = getRequestBody(body);
                JsonObject jsonObject = new JsonObject();
                // The body string is encrypted whole, without parsing, and wrapped as
                // {"tm_encrypt_data": ciphertext}.
                jsonObject.addProperty("tm_encrypt_data", Encrypt.encrypt(requestBody, tmTimeStamp, tmRandomNum));

                RequestBody postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                builder.post(postBody);
            }
        }
        Response response = chain.proceed(builder.build());
        Response.Builder responseBuilder = response.newBuilder();
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            //解密
            try {
                Gson gson = new Gson();
                String data = getResponseBody(responseBody);
                if (!TextUtils.isEmpty(data)) {
                    JsonObject jsonObject = gson.fromJson(data, JsonObject.class);
                    // getAsString accepts the flag as either the string "1" or the number 1.
                    if (jsonObject.has("tmencrypt") && jsonObject.get("tmencrypt").getAsString().equals("1") && jsonObject.has("data")) {
                        String tmData = jsonObject.get("data").getAsString();
                        jsonObject.remove("data");
                        String decrypt = Encrypt.decrypt(tmData, tmTimeStamp, tmRandomNum);
                        Object nextValue = null;
                        // JSONTokener only classifies the decrypted text; a parse failure leaves
                        // nextValue null, which falls to the raw-text branch because null is not
                        // JSONObject.NULL.
                        try {
                            nextValue = new JSONTokener(decrypt).nextValue();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (nextValue instanceof JSONObject) {
                            jsonObject.add("data", gson.fromJson(decrypt, JsonObject.class));
                        } else if (nextValue instanceof JSONArray) {
                            jsonObject.add("data", gson.fromJson(decrypt, JsonArray.class));
                        } else if (nextValue instanceof String && decrypt.startsWith("\"")) {
                            jsonObject.addProperty("data", (String) nextValue);
                        } else if (nextValue != JSONObject.NULL) {
                            jsonObject.addProperty("data", decrypt);
                        }
                        ResponseBody newResponseBody = ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

                        responseBuilder.body(newResponseBody);
                    }
                }


            } catch (Exception e) {
                // Any failure keeps the original response body, which is still readable because
                // getResponseBody read a clone of its buffer.
                e.printStackTrace();
            }

        }


        return responseBuilder.build();

    }

    private String getRequestBody(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        // Copies the body into a buffer and decodes it with the content-type charset, defaulting
        // to UTF-8.
        body.writeTo(buffer);
        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        return buffer.readString(charset);
    }

    private String getResponseBody(ResponseBody responseBody) throws IOException {
        BufferedSource source = responseBody.source();
        // Buffers the whole body and reads from a clone, so the response source is not consumed;
        // without a content type the platform default charset is used.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = Charset.defaultCharset();
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        return buffer.clone().readString(charset);
    }

    private String getEncryptKey(String timestamp, String randomNum) {
        // Same formula as the key in TMEncryptBean: MD5(Base64(MD5(timestamp) + randomNum) +
        // randomNum), a 32-character hex string.
        return Encrypt.MD5(Encrypt.encryptBASE64(Encrypt.MD5(timestamp) + randomNum) + randomNum);
    }

    private long getTimeFromNtpServer(String host) {
        SntpClient client = new SntpClient();
        // Returns -1 when the query fails within 1000 ms; intercept treats -1 as a signal to try
        // the next host.
        if (client.requestTime(host, 1000)) {
            return client.getNtpTime();
        } else {
            return -1;
        }
    }

    /**
     * 北京时间校准服务器
     */
    private final String[] ntpServerHost = new String[]{
            "cn.ntp.org.cn",
            "edu.ntp.org.cn",
            "cn.pool.ntp.org",
            "time.apple.com",
            "ntp3.aliyun.com",
            "hk.ntp.org.cn",
            "tw.ntp.org.cn",
            "jp.ntp.org.cn",
            "kr.ntp.org.cn",
            "sgp.ntp.org.cn",
            "us.ntp.org.cn",
            "de.ntp.org.cn",
            "ina.ntp.org.cn",
    };

}
