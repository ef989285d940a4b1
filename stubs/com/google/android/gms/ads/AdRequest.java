// Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves; the ad network
// is not rebuilt, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
