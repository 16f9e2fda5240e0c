package net.jalvovia;

import java.util.List;
import java.util.Map;

/**
 * HttpResponse
 */
public class HttpResponse {

    /**
     * http response 头
     */
    public Map<String, List<String>> headers;

    /**
     * http 状态码
     */
    public int code;

    /**
     * 保存服务器返回的msg字段
     */
    public String msg;

    /**
     * 保存服务器返回的body内容
     */
    public byte[] body;

    /**
     * 构造函数
     *
     * @param headers 响应头
     * @param code    http 状态码
     * @param msg     返回的msg
     * @param body    返回的body
     */
    public HttpResponse(Map<String, List<String>> headers, int code, String msg, byte[] body) {
        // The map and array are stored as given; nothing is copied here.
        this.headers = headers;
        this.code = code;
        this.msg = msg;
        this.body = body;
    }

    @Override
    public String toString() {
        // Headers and body are left out of the string.
        return "BResponse{"
                + "code="
                + code
                + ", msg='"
                + msg
                + '\''
                + '}';
    }
}
