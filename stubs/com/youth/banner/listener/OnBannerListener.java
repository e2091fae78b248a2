// Stand-in for Youth Banner 1.4 (not served): told the real position of a tapped page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
