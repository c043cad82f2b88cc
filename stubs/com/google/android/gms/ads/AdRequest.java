package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request (the ad service is not rebuilt here); it carries nothing.
 */
public class AdRequest {

	public static class Builder {

		public Builder addKeyword(String keyword) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
