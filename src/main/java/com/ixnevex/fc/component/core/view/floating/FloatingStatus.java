package com.ixnevex.fc.component.core.view.floating;

/**
 * 用于记录{@link SingleFloatingView#show(android.widget.FrameLayout)}相关状态，比如位置等；
 * 用于浮游窗口在切换到新页面时，恢复原来的状态；
 *
 * 为了更高的扩展性，不要在本接口增加任何方法或属性；
 * 如果子类由继承本类，可以增加自己的属性或方法；
 */
public interface FloatingStatus {
}
