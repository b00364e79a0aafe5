/*
 * Stand-in for the com.like LikeButton library (not served by any registry here): a small
 * replacement written for this app. Told when a click turns a LikeButton liked or not liked.
 */
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
