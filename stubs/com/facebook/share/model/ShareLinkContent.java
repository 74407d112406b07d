/*
 * Stand-in (stubs/) for the Facebook SDK, a sign-in service that is not rebuilt here: a link to share.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private final String text;

    private ShareLinkContent(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public static class Builder {
        private Uri contentUrl;
        private Uri imageUrl;
        private String description;
        private String title;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Flattens every field into one text string, printing unset ones as "null", whereas the
         * Facebook SDK's class keeps them as readable fields.
         */
        public ShareLinkContent build() {
            return new ShareLinkContent("link " + contentUrl + " image " + imageUrl + " title " + title + " description " + description);
        }
    }
}
