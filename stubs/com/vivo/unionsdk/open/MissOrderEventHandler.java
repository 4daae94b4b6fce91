/*
 * Stand-in for the vendor game SDK (sign-in and billing), com.vivo.unionsdk.open: only the members the app calls.
 */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfos);
}
