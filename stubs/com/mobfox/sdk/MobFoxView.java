// Stand-in for the MobFox SDK (an ad service, not served here): only what AdHelper calls. It serves no ads:
// each request tells the listener, on the calling thread, that no ad was found.
package com.mobfox.sdk;

import android.content.Context;
import android.view.View;

public class MobFoxView extends View {

    private BannerListener bannerListener;

    public MobFoxView(Context context, String publisherId, Mode mode, boolean includeLocation,
            boolean animation) {
        super(context);
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadNextAd() {
        if (bannerListener != null) {
            bannerListener.noAdFound();
        }
    }

    /** Nothing runs in the background here, so there is nothing to hold or restart. */
    public void pause() {
    }

    public void resume() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
