/*
 * Lets the host report whether a form submission it was handed succeeded or failed.
 */
package com.renvatro.comment;

import com.renvatro.nativeivview.model.FormComponentSubmitInfo;

public interface IVViewFormComponentSubmitCallback {
    void onSubmitSucceed(FormComponentSubmitInfo formComponentSubmitInfo);
    void onSubmitFail();
}
