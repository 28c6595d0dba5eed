/*
 * Stand-in for the vivo ad SDK's ad request params (com.vivo.mobilead), not the real SDK. Only the
 * position id is kept; the other settings are accepted and not used by the stand-in ads.
 */
package com.vivo.mobilead.unified.base;

public class AdParams {

    private final String posId;

    private AdParams(String posId){
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    public static class Builder {

        private final String posId;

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
            return this;
        }

        public Builder setRefreshIntervalSeconds(int seconds){
            return this;
        }

        public AdParams build(){
            return new AdParams(posId);
        }
    }
}
