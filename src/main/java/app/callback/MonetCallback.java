package app.callback;

/**
 * 渲染 SDK 按名称登记的回调。
 */
public interface MonetCallback {
}
