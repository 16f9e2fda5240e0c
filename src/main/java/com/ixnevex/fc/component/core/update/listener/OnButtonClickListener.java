/*
 * Callback reporting which of two buttons was clicked; the source-retained ID annotation limits
 * the id to UPDATE (0) or CANCEL (1).
 */
package com.ixnevex.fc.component.core.update.listener;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OnButtonClickListener {
    int UPDATE = 0;
    int CANCEL = 1;

    @IntDef({
            UPDATE,
            CANCEL
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ID {
    }

    void onButtonClick(@ID int id);
}
