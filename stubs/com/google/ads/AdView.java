// Stand-in for the ad SDK: no registry serves it and an ad service is not rebuilt here.
// It is an empty view that loads and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * adSize and adUnitId are ignored here, while the SDK's AdView uses them to size and request
	 * its banner.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		// No ad network is reached: the banner stays empty.
	}
}
