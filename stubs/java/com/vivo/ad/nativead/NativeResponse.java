/*
 * Stand-in for the vivo ad SDK's native ad content (com.vivo.ad), not the real SDK. Ad type 1 is a
 * web page ad, 2 an app download ad.
 */
package com.vivo.ad.nativead;

import java.util.List;

public class NativeResponse {

    private final String title;
    private final String desc;
    private final String iconUrl;
    private final List<String> imgUrl;
    private final int adType;

    public NativeResponse(String title, String desc, String iconUrl, List<String> imgUrl, int adType){
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.adType = adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public int getAdType() {
        return adType;
    }
}
