/*
 * Stand-in for the NGA ad SDK (an ad service, not rebuilt here): what one ad request asks for.
 */
package cn.alletia.nga.config;

public final class AdPlacement {

    private String codeId;
    private boolean rewarded;

    public String getCodeId() {
        return codeId;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public static final class Builder {
        private final AdPlacement placement = new AdPlacement();

        public Builder setCodeId(String codeId) {
            placement.codeId = codeId;
            return this;
        }

        /**
         * The plain ads fill the view they are given, so the accepted size is not needed here.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        /**
         * A rewarded ad grants its reward when its play completes.
         */
        public Builder setRewarded(boolean rewarded) {
            placement.rewarded = rewarded;
            return this;
        }

        public AdPlacement build() {
            return placement;
        }
    }
}
