/*
 * Marks player assets as VMT assets and offers a null-tolerant check of an XML asset's type.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.asset;

import com.tencent.qqlive.tvkplayer.api.ITVKAsset;
import com.tencent.qqlive.tvkplayer.api.TVKXmlAsset;

public interface IVMTAsset extends ITVKAsset {
    /**
     * Returns false for a null asset; otherwise true only when getAssetType() equals assetType
     * exactly.
     */
    static boolean compareAssetType(TVKXmlAsset asset, int assetType) {
        if (asset == null) {
            return false;
        } else {
            return asset.getAssetType() == assetType;
        }
    }
}
