// Stand-in for CommonUtil 1.0.x (com.jingewenku.abrahamcaijin.commonutil.HtmlHttpImageGetter), the
// library is not served here. An Html.ImageGetter for a TextView: each <img src> is downloaded on a
// background thread; when it arrives it is scaled to the TextView's width and the text is laid out again.
package com.jingewenku.abrahamcaijin.commonutil;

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

import java.io.InputStream;
import java.net.URL;

public class HtmlHttpImageGetter implements Html.ImageGetter {

    private final TextView container;

    public HtmlHttpImageGetter(TextView textView) {
        this.container = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable drawable = new UrlDrawable();
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(source).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.w("HtmlHttpImageGetter", "image " + source + ": " + e);
            }
            if (bitmap == null) {
                return;
            }
            final Bitmap loaded = bitmap;
            container.post(() -> {
                BitmapDrawable image = new BitmapDrawable(container.getResources(), loaded);
                int width = loaded.getWidth();
                int height = loaded.getHeight();
                int room = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
                if (room > 0 && width > room) {
                    height = height * room / width;
                    width = room;
                }
                image.setBounds(0, 0, width, height);
                drawable.image = image;
                drawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView measure the image span anew.
                container.setText(container.getText());
            });
        }).start();
        return drawable;
    }

    /** What Html places in the text at once; shows the image once it has been downloaded. */
    private static final class UrlDrawable extends Drawable {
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
