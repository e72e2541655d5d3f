// Stand-in for Banner 1.4.x (com.youth.banner.Banner), the library is not served here. A FrameLayout
// that holds one view per image (made and filled by the ImageLoaderInterface), shows one page at a time,
// advances by itself every delay milliseconds while auto-play is on, and reports a tap with the position
// of the page shown. The caption line at the bottom follows the 1.4.x style numbers: 1 circle indicator,
// 2 number indicator, 3 number indicator with title, 4 and 5 circle indicator with title; any other
// style (0, or the 6 this app passes) shows no caption. Indicator gravity: 5 left, 6 centre, 7 right.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private ImageLoaderInterface imageLoader;
    private Transformer transformer;
    private OnBannerListener listener;
    private int bannerStyle = 1;
    private int indicatorGravity = 6;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean started;
    private int current;
    private TextView caption;

    /**
     * Pages change only through this timer. In the library, the pages sit in a ViewPager, so a
     * swipe turns the page and a touch pauses auto-play; here a swipe does nothing and a touch
     * never pauses the timer.
     */
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                showPage((current + 1) % pages.size());
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener != null && !pages.isEmpty()) {
                listener.OnBannerClick(current);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    @SuppressWarnings("rawtypes")
    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images.clear();
        this.images.addAll(images);
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        this.transformer = transformer;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages from the images set so far and starts auto-play; call after the setters. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        removeCallbacks(advance);
        removeAllViews();
        pages.clear();
        current = 0;
        Context context = getContext();
        for (Object image : images) {
            View page = imageLoader != null ? imageLoader.createImageView(context) : null;
            if (page == null) {
                page = new ImageView(context);
            }
            if (page instanceof ImageView) {
                ((ImageView) page).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            page.setVisibility(pages.isEmpty() ? VISIBLE : INVISIBLE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
            if (imageLoader != null) {
                imageLoader.displayImage(context, image, page);
            }
        }
        caption = new TextView(context);
        caption.setTextColor(Color.WHITE);
        caption.setBackgroundColor(0x44000000);
        caption.setSingleLine(true);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        caption.setPadding(pad, pad / 2, pad, pad / 2);
        caption.setGravity(indicatorGravity == 5 ? Gravity.START | Gravity.CENTER_VERTICAL
                : indicatorGravity == 7 ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        addView(caption, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        updateCaption();
        started = true;
        if (autoPlay && isAttachedToWindow()) {
            postDelayed(advance, delayTime);
        }
        return this;
    }

    private void showPage(int position) {
        if (position == current) {
            return;
        }
        View outgoing = pages.get(current);
        View incoming = pages.get(position);
        current = position;
        incoming.setVisibility(VISIBLE);
        if (transformer != null && getWidth() > 0) {
            transformer.transform(outgoing, incoming, getWidth());
        } else {
            outgoing.setVisibility(INVISIBLE);
        }
        updateCaption();
    }

    private void updateCaption() {
        boolean number = bannerStyle == 2 || bannerStyle == 3;
        boolean circle = bannerStyle == 1 || bannerStyle == 4 || bannerStyle == 5;
        boolean title = bannerStyle == 3 || bannerStyle == 4 || bannerStyle == 5;
        StringBuilder text = new StringBuilder();
        if (title && current < titles.size()) {
            text.append(titles.get(current));
        }
        if (number || circle) {
            if (text.length() > 0) {
                text.append("  ");
            }
            if (number) {
                text.append(current + 1).append('/').append(pages.size());
            } else {
                // Circles are drawn as characters in the caption text, where the library shows a
                // row of indicator image views.
                for (int i = 0; i < pages.size(); i++) {
                    text.append(i == current ? '\u25CF' : '\u25CB');
                }
            }
        }
        caption.setText(text);
        caption.setVisibility(text.length() > 0 && !pages.isEmpty() ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started && autoPlay) {
            removeCallbacks(advance);
            postDelayed(advance, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
