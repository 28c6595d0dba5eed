/*
 * Stand-in for the vivo ad SDK's ad request params (com.vivo.mobilead), not the real SDK. Only the
 * position id and the splash orientation (0 when not set) are kept; the other settings are accepted
 * and not used by the stand-in ads.
 */
package com.vivo.mobilead.unified.base;

public class AdParams {

    private final String posId;
    private final int splashOrientation;

    private AdParams(String posId, int splashOrientation){
        this.posId = posId;
        this.splashOrientation = splashOrientation;
    }

    public String getPosId() {
        return posId;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    public static class Builder {

        private final String posId;
        private int splashOrientation;

        public Builder(String posId){
            this.posId = posId;
        }

        public Builder setFetchTimeout(int timeout){
            return this;
        }

        public Builder setWxAppid(String wxAppid){
            return this;
        }

        public Builder setSplashOrientation(int orientation){
            this.splashOrientation = orientation;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int seconds){
            return this;
        }

        public AdParams build(){
            return new AdParams(posId, splashOrientation);
        }
    }
}
