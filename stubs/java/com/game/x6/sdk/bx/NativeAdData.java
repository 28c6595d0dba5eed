/*
 * Stand-in for the host framework's native ad data, which a plug-in fills and the host reads to
 * draw the ad. The id is the one bindAdToView looks the ad up by.
 */
package com.game.x6.sdk.bx;

import java.util.ArrayList;
import java.util.List;

public class NativeAdData {

    private int id;
    private String title;
    private String description;
    private RemoteImageInfo icon;
    private final List<RemoteImageInfo> images = new ArrayList<>();
    private int interactionType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RemoteImageInfo getIcon() {
        return icon;
    }

    public void setIcon(RemoteImageInfo icon) {
        this.icon = icon;
    }

    public List<RemoteImageInfo> getImages() {
        return images;
    }

    /**
     * Adds one image; the plug-in calls it once per image address.
     */
    public void setImage(RemoteImageInfo image) {
        this.images.add(image);
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }
}
