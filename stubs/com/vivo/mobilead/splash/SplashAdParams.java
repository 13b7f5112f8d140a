// Stand-in for the vivo ad SDK (not served by any registry): only the members this project calls.
package com.vivo.mobilead.splash;

public class SplashAdParams {
    final int fetchTimeout;
    final String title;
    final String desc;

    SplashAdParams(int fetchTimeout, String title, String desc) {
        this.fetchTimeout = fetchTimeout;
        this.title = title;
        this.desc = desc;
    }

    public static class Builder {
        private int fetchTimeout;
        private String title;
        private String desc;

        public Builder() {
        }

        public Builder setFetchTimeout(int ms) {
            this.fetchTimeout = ms;
            return this;
        }

        public Builder setTitle(String t) {
            this.title = t;
            return this;
        }

        public Builder setDesc(String d) {
            this.desc = d;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(fetchTimeout, title, desc);
        }
    }
}
