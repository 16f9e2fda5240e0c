/*
 * Implements EventBus's index interface with a single method whose answer ignores the class asked
 * about.
 */
package eventindex;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * 插件 EventBus 的订阅者索引。没有为任何类预先生成订阅信息，EventBus 因此对每个订阅者改用反射查找 @Subscribe 方法。
 */
public class VMTEventBusIndex implements SubscriberInfoIndex {
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return null;
    }
}
