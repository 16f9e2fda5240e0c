package net.jalvovia;

/**
 * 网络请求失败信息
 */
public final class HttpFailure {

    /**
     * 请求类别
     */
    public String requestType;

    /**
     * 附加错误码
     */
    public String attaCode;

    /**
     * http 状态码
     */
    public int responseCode;

    /**
     * msg
     */
    public String msg;

    /**
     * 构造函数
     *
     * @param requestType  请求类别
     * @param attaCode     附加错误码
     * @param responseCode http 状态码
     * @param msg          错误信息
     */
    public HttpFailure(String requestType, String attaCode, int responseCode, String msg) {
        this.requestType = requestType;
        this.attaCode = attaCode;
        this.responseCode = responseCode;
        this.msg = msg;
    }

    /**
     * 异常时使用的构造函数
     *
     * @param requestType    请求类别
     * @param attaCode       附加错误码
     * @param responseCode   http 状态码
     * @param msg            错误信息
     * @param throwableError 异常
     */
    public HttpFailure(String requestType, String attaCode, int responseCode, String msg,
                       Throwable throwableError) {
        // Runs the four-argument constructor first, then adds the throwable; the other constructor
        // leaves it null.
        this(requestType, attaCode, responseCode, msg);
        this.throwableError = throwableError;
    }

    /**
     * 异常
     */
    public Throwable throwableError;

    @Override
    public String toString() {
        // Prints every field; the throwable appears through its own toString, or as null.
        return "NetFailure{"
                + "requestType='"
                + requestType
                + '\''
                + ", attaCode='"
                + attaCode
                + '\''
                + ", responseCode="
                + responseCode
                + ", msg='"
                + msg
                + '\''
                + ", exception="
                + throwableError
                + '}';
    }
}
