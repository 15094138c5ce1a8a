// Stand-in for the ad service's AdRequest: the ad service is not rebuilt here. It carries nothing;
// it only lets AdView.loadAd be called as the app calls it.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
