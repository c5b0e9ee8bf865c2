// Stand-in for the MobFox SDK (an ad service, not served here): only what AdHelper calls. It serves no ads.
package com.mobfox.sdk;

public interface BannerListener {

    void bannerLoadSucceeded();

    void bannerLoadFailed(RequestException exception);

    void noAdFound();
}
