// Stand-in for Banner 1.4.x (com.youth.banner.loader.ImageLoaderInterface), the library is not served
// here. The Banner asks the loader for one view per page and then has it show that page's image.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    T createImageView(Context context);

    void displayImage(Context context, Object path, T imageView);
}
