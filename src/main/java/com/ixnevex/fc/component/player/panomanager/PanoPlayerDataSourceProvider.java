/*
 * Empty VMTDataSourceProvider subclass that serves as the type parameter for PanoPlayerConfig.
 */
package com.ixnevex.fc.component.player.panomanager;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTDataSourceProvider;

public class PanoPlayerDataSourceProvider extends VMTDataSourceProvider {

}
