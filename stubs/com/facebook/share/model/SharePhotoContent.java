/*
 * Stand-in (stubs/) for the Facebook SDK, a sign-in service that is not rebuilt here: pictures to share.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = photos;
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    @Override
    public String toString() {
        // Renders the content as "photos" plus each picture's width x height, text the Facebook
        // SDK's class does not produce.
        StringBuilder text = new StringBuilder("photos");
        for (SharePhoto photo : photos) {
            text.append(" " + photo.bitmap.getWidth() + "x" + photo.bitmap.getHeight());
        }
        return text.toString();
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
