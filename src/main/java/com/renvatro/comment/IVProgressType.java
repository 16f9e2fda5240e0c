/*
 * Integer codes that tell a progress-bar update (0) from a node event (1).
 */
package com.renvatro.comment;

public interface IVProgressType {

    /**
     * 进度条
     */
    int TYPE_PROGRESS = 0x0;
    /**
     * 节点事件
     */
    int TYPE_EVENT = 0x1;
}
