/*
 * Immutable settings object built through the nested Builder. debug and shark are set by chained
 * calls, then build copies them into a new TMFBaseConfig that has getters but no setters. A
 * builder field that is never set stays false or null in the built config.
 */
package com.tencent.tmf.base.api;

import com.tencent.tmf.shark.api.IShark;

public class TMFBaseConfig {
    private boolean debug;
    private IShark shark;

    /**
     * Each setter returns the same builder so calls can be chained. One builder can build several
     * independent configs.
     */
    public static class Builder {
        private boolean debug;
        private IShark shark;

        public TMFBaseConfig build() {
            return new TMFBaseConfig(this);
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder shark(IShark shark) {
            this.shark = shark;
            return this;
        }
    }

    private TMFBaseConfig(Builder builder) {
        this.debug = builder.debug;
        this.shark = builder.shark;
    }

    public IShark getShark() {
        return this.shark;
    }

    public boolean isDebug() {
        return this.debug;
    }
}
