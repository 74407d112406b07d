/*
 * Stand-in (stubs/) for the Facebook SDK, a sign-in service that is not rebuilt here: the result of a share.
 */
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return "post " + postId;
        }
    }
}
