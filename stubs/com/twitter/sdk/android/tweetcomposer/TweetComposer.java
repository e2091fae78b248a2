// Stand-in for Twitter Kit's composer (not served): opens the Twitter app's share screen with the text, link and image, or the web tweet page without the app.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;

/**
 * Builds one share intent, with the text and link joined by a space and the image as a stream,
 * sent to the first installed activity whose package starts with the Twitter package name; without
 * one, it opens the web tweet page with the text and link URL-encoded.
 */
public class TweetComposer {
    public static class Builder {
        private static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
        private static final String WEB_INTENT = "https://twitter.com/intent/tweet?text=%s&url=%s";

        private final Context context;
        private String text;
        private URL url;
        private Uri imageUri;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            StringBuilder content = new StringBuilder(TextUtils.isEmpty(text) ? "" : text);
            if (url != null) {
                content.append(content.length() > 0 ? " " : "").append(url);
            }
            intent.putExtra(Intent.EXTRA_TEXT, content.toString());
            intent.setType("text/plain");
            if (imageUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.setType("image/jpeg");
            }
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                if (info.activityInfo.packageName.startsWith(TWITTER_PACKAGE_NAME)) {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    return intent;
                }
            }
            String tweetUrl = String.format(WEB_INTENT, Uri.encode(text == null ? "" : text), Uri.encode(url == null ? "" : url.toString()));
            return new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
        }

        public void show() {
            context.startActivity(createIntent());
        }
    }
}
