/*
 * The three states of a socket connection, as named below.
 */
package com.ixnevex.fc.component.home.ws

//链接状态
enum class WsStatus {
    connecting, connected, disConnect
}
