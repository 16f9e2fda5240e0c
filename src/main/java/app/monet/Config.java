/*
 * Immutable frame size that Engine.EngineCallback.onConfigured receives. It is built through the
 * nested Builder, whose width and height start at 0 and whose setters return the builder for
 * chaining.
 */
package app.monet;

public final class Config {
    private int height;
    private int width;

    private Config(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public static class Builder {
        private int height;
        private int width;

        /**
         * Any dimension that is never set stays 0 in the built Config.
         */
        public Builder() {
            this.width = 0;
            this.height = 0;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Config build() {
            return new Config(this);
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
