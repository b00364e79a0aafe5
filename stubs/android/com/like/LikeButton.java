/*
 * Stand-in for the com.like LikeButton library (not served by any registry here): a small
 * replacement written for this app. An image view that shows its like drawable while liked and
 * its unlike drawable otherwise; a click turns it over and tells the OnLikeListener.
 */
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LikeButton extends ImageView implements View.OnClickListener {
    private boolean liked;
    private int likeDrawableRes;
    private int unlikeDrawableRes;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        setLiked(!liked);
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
        showDrawable();
    }

    public void setLikeDrawableRes(int resId) {
        likeDrawableRes = resId;
        showDrawable();
    }

    public void setUnlikeDrawableRes(int resId) {
        unlikeDrawableRes = resId;
        showDrawable();
    }

    private void showDrawable() {
        int resId = liked ? likeDrawableRes : unlikeDrawableRes;
        if (resId != 0) {
            setImageResource(resId);
        } else {
            setImageDrawable(null);
        }
    }
}
