// Stand-in for Banner 1.4.x (com.youth.banner.listener.OnBannerListener): a tap on the Banner reports
// the position (0-based index into the images) of the page shown.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
