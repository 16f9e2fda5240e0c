package com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition;

import androidx.annotation.NonNull;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;

import java.util.ArrayList;

/**
 * Called for each definition kept while the shown definition list is built, with the list so far.
 */
public interface IDefinitionFilterCallback {
    void onFilter(@NonNull ArrayList<VMTDefinition> filteringList, VMTDefinition finalDef);
}
