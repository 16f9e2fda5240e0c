package app.bus;

/**
 * 订阅某个频道的事件，由 EventBus2 分发时回调。
 */
public interface BusSubscriber {
    void onEvent(BusEvent event);
}
