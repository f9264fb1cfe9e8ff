// Stand-in for Firebase ML model download conditions (on-device translation is not served).
package com.google.firebase.ml.common.modeldownload;

public class FirebaseModelDownloadConditions {

    final boolean wifiRequired;

    private FirebaseModelDownloadConditions(boolean wifiRequired) {
        this.wifiRequired = wifiRequired;
    }

    /**
     * Firebase's Builder also offers requireCharging and requireDeviceIdle; this one has only
     * requireWifi.
     */
    public static class Builder {

        private boolean wifiRequired;

        public Builder requireWifi() {
            wifiRequired = true;
            return this;
        }

        public FirebaseModelDownloadConditions build() {
            return new FirebaseModelDownloadConditions(wifiRequired);
        }
    }
}
