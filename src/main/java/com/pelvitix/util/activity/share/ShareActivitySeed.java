/*
 * Base screen for sharing one image. The image URI arrives as the intent's data, and each nested
 * click listener hands that URI to a share helper for one destination or shows its path in a
 * toast. Subclasses attach these listeners to their own buttons.
 */
package com.pelvitix.util.activity.share;

import android.net.Uri;
import android.view.View;

import com.pelvitix.util.activity.AdActivitySeed;
import com.pelvitix.util.share.image.ShareToFacebook;
import com.pelvitix.util.share.image.ShareToInstagram;
import com.pelvitix.util.share.image.ShareToNoTagApp;
import com.pelvitix.util.share.image.ShareToWeibo;
import com.pelvitix.util.uri.UriConvert;

/**
 * Facebook, Instagram, Weibo, More, Save
 */
public abstract class ShareActivitySeed extends AdActivitySeed {

    protected Uri shareImageUri;

    @Override
    protected void initIntent() {
        // A missing URI ends the screen at once, because each listener below uses it.
        shareImageUri = getIntent().getData();
        if(shareImageUri == null) {
            finish();
        }
    }

    /**
     * These listeners are inner, not static, so each one reads the activity's current
     * shareImageUri and mActivity when it is clicked.
     */
    public class ShareToWeiboClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ShareToWeibo.shareImageFromUri(mActivity,shareImageUri);
        }
    }

    public class ShareToFacebookClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ShareToFacebook.shareImageFromUri(mActivity,shareImageUri);
        }
    }
    public class ShareToInstagramClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ShareToInstagram.shareImageFromUri(mActivity,shareImageUri);
        }
    }

    public class ShareToMoreClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ShareToNoTagApp.shareImageFromUri(mActivity,shareImageUri);
        }
    }

    public class SaveClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only shows the path that the URI resolves to; nothing is written at this point.
            mToast.setText("Save Path:" + UriConvert.getPath(shareImageUri));
            mToast.show();
        }
    }
}
