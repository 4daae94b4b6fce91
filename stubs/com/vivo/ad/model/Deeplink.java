// Stand-in for the vendor ad SDK's deeplink model; status 1 means the deeplink can be opened.
package com.vivo.ad.model;

public class Deeplink {
    private final int status;

    public Deeplink(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
