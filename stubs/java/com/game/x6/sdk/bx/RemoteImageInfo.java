/*
 * Stand-in for the host framework's image of a native ad: its address.
 */
package com.game.x6.sdk.bx;

public class RemoteImageInfo {

    private final String url;

    public RemoteImageInfo(String url){
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
