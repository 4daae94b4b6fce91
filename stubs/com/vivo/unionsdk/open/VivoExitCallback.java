/*
 * Stand-in for the vendor game SDK (sign-in and billing), com.vivo.unionsdk.open: only the members the app calls.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
