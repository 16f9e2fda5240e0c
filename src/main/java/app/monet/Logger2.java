/*
 * Contract of five methods, each taking a tag and a message; MonetSdk.setLogger hands an
 * implementation to MonetLog.
 */
package app.monet;

public interface Logger2 {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
