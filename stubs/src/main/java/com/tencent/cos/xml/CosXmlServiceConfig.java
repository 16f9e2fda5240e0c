/* Stand-in for the Tencent COS SDK (com.tencent.cos): the cloud object store cannot be reached here, so objects
   are stored in the app's own files (files/cos/<bucket>/<key>) and get the URL the cloud would give them. */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private final String region;

    private CosXmlServiceConfig(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public static class Builder {
        private String region = "ap-beijing";

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(region);
        }
    }
}
