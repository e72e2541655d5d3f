// Stand-in for RichText 3.0.x (com.zzhoujay.richtext.RichText), the library is not served here.
// RichText.from(html)...into(textView) renders the HTML into the TextView through android.text.Html.
// <img> pictures are downloaded on a background thread into the cache folder set by initCacheDir
// (read from there next time) and shown, scaled to the TextView's width, once they arrive; without
// initCacheDir no pictures are fetched. Pictures are shown as still images, so autoPlay (which starts
// animated GIFs in the library) has nothing to act on here.
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class RichText {

    private static File cacheDir;

    private RichText() {
    }

    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
        cacheDir.mkdirs();
    }

    public static RichTextConfigBuild from(String source) {
        return new RichTextConfigBuild(source == null ? "" : source);
    }

    public static final class RichTextConfigBuild {
        private final String source;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        /** Accepted for the call chain; see the note at the top (no animated pictures here). */
        public RichTextConfigBuild autoPlay(boolean autoPlay) {
            return this;
        }

        public void into(TextView textView) {
            final File dir = cacheDir;
            Html.ImageGetter images = dir == null ? null : src -> fetch(dir, src, textView);
            textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, images, null));
        }
    }

    private static Drawable fetch(File dir, String src, TextView textView) {
        final Holder holder = new Holder();
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                File file = new File(dir, sha1(src));
                if (!file.exists()) {
                    File part = new File(dir, file.getName() + ".part");
                    try (InputStream in = new URL(src).openStream();
                         OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    part.renameTo(file);
                }
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } catch (Exception e) {
                Log.w("RichText", "image " + src + ": " + e);
            }
            if (bitmap == null) {
                return;
            }
            final Bitmap loaded = bitmap;
            textView.post(() -> {
                int width = loaded.getWidth();
                int height = loaded.getHeight();
                int room = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (room > 0 && width > room) {
                    height = height * room / width;
                    width = room;
                }
                holder.image = new BitmapDrawable(textView.getResources(), loaded);
                holder.image.setBounds(0, 0, width, height);
                holder.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView measure the image span anew.
                textView.setText(textView.getText());
            });
        }).start();
        return holder;
    }

    private static String sha1(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%040x", new BigInteger(1, digest));
    }

    /** What Html places in the text at once; draws the picture once it is there. */
    private static final class Holder extends Drawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
