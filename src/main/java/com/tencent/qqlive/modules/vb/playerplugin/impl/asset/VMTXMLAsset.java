/*
 * An XML asset tagged as a VMT asset that adds nothing beyond TVKXmlAsset and IVMTAsset.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.asset;

import com.tencent.qqlive.tvkplayer.api.TVKXmlAsset;

public class VMTXMLAsset extends TVKXmlAsset implements IVMTAsset {
    public VMTXMLAsset() {
        super();
    }
}
