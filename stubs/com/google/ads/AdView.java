// Stand-in for the AdMob SDK (an ad service, not served here): only what AdHelper calls. It serves no ads:
// every request is answered on the main thread with a no-fill failure, unless stopLoading comes first.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {

    private final AdSize adSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    private final Runnable reportNoFill = new Runnable() {
        @Override
        public void run() {
            if (adListener != null) {
                adListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
            }
        }
    };

    public AdView(Activity activity, AdSize adSize, String publisherId) {
        super(activity);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(reportNoFill);
    }

    public void stopLoading() {
        mainHandler.removeCallbacks(reportNoFill);
    }

    /** Ends the view's work: nothing pending is reported and no listener is held. */
    public void destroy() {
        stopLoading();
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
                resolveSize((int) (adSize.height * density), heightMeasureSpec));
    }
}
