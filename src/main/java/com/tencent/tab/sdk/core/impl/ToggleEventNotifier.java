package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.listener.ITabToggleEventListener;

/**
 * The listeners of toggle requests and reads.
 */
final class ToggleEventNotifier extends ListenerSet<ITabToggleEventListener> {
}
