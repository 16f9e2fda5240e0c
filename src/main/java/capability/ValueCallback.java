/*
 * Receives one value of type T through onReceiveValue; with a single method, it can be written as
 * a lambda.
 */
package capability;

/**
 * 异步返回一个值。
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
