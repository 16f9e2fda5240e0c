/* Stand-in for the Tencent COS SDK (com.tencent.cos): the cloud object store; see CosXmlSimpleService. */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private final String region;

    private CosXmlServiceConfig(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Where objects of the bucket are posted: the bucket's cloud host, or the setting fc.cos_url.
     */
    public String getEndpoint(String bucket) {
        String url = System.getProperty("fc.cos_url");
        return url != null ? url : "https://" + bucket + ".cos." + region + ".myqcloud.com/";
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
