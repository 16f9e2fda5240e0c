/*
 * Exposes picture-in-picture state as an observable boolean field.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.plugin.common.BasePipShareInfo;

class PipShareInfoImpl extends BasePipShareInfo {

    final VMTObservableData<Boolean> inPipField = new VMTObservableData<>();

    @Override
    public boolean inPip() {
        // A field that was never set, or holds null, counts as not in picture-in-picture.
        return inPipField.get() != null ? inPipField.get() : false;
    }

    @Override
    public AbsObservableData<Boolean> pipField() {
        return inPipField;
    }
}
