/*
 * Player control status names that IVViewPlayerCtrlListener.onPlayerCtrlStatusChanged documents.
 */
package com.renvatro.comment;

public interface ViewState {

    String INITED = "inited";
    String RELEASE = "release";

}
