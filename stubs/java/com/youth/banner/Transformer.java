// Stand-in for Banner 1.4.x (com.youth.banner.Transformer), the library is not served here. A
// Transformer animates the switch from one page to the next; Default slides the pages sideways.
package com.youth.banner;

import android.view.View;

public abstract class Transformer {

    public static final Transformer Default = new Transformer() {
        @Override
        void transform(View outgoing, View incoming, int width) {
            incoming.setTranslationX(width);
            incoming.animate().translationX(0).setDuration(400).start();
            outgoing.animate().translationX(-width).setDuration(400)
                    .withEndAction(() -> {
                        outgoing.setVisibility(View.INVISIBLE);
                        outgoing.setTranslationX(0);
                    })
                    .start();
        }
    };

    /** Shows incoming (already VISIBLE) in place of outgoing; outgoing ends up INVISIBLE. */
    abstract void transform(View outgoing, View incoming, int width);
}
