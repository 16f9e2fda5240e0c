package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.listener.ITabConfigEventListener;

/**
 * The listeners of remote config requests and reads.
 */
final class TabConfigEventListenerManager extends ListenerSet<ITabConfigEventListener> {
}
