// Stand-in for the vendor ad SDK's constants: ad event types reported to third parties.
package com.vivo.mobilead.model;

public class Constants {
    public static class AdEventType {
        public static final int LOADED = 1;
    }
}
