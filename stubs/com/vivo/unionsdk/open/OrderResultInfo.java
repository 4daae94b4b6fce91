/*
 * Stand-in for the vendor game SDK (sign-in and billing), com.vivo.unionsdk.open: only the members the app calls.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String cpOrderNumber;
    private final String productPrice;
    private final String transNo;

    OrderResultInfo(String cpOrderNumber, String productPrice, String transNo) {
        this.cpOrderNumber = cpOrderNumber;
        this.productPrice = productPrice;
        this.transNo = transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getTransNo() {
        return transNo;
    }
}
