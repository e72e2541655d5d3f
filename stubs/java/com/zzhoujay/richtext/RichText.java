// Stand-in for RichText 3.0.x (com.zzhoujay.richtext.RichText), the library is not served here.
// RichText.from(html)...into(textView) renders the HTML into the TextView through android.text.Html;
// <img> pictures are fetched and shown through the HtmlHttpImageGetter stand-in. Pictures are shown
// as still images, so autoPlay (which starts animated GIFs in the library) has nothing to act on,
// and initCacheDir has no cache to set up.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.jingewenku.abrahamcaijin.commonutil.HtmlHttpImageGetter;

public final class RichText {

    private RichText() {
    }

    public static void initCacheDir(Context context) {
    }

    public static RichTextConfigBuild from(String source) {
        return new RichTextConfigBuild(source == null ? "" : source);
    }

    public static final class RichTextConfigBuild {
        private final String source;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        /** Accepted for the call chain; see the note at the top. */
        public RichTextConfigBuild autoPlay(boolean autoPlay) {
            return this;
        }

        public void into(TextView textView) {
            textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY,
                    new HtmlHttpImageGetter(textView), null));
        }
    }
}
