package com.brilavan.pay.manager;

/**
 * One payment: what the game asks for (id, price in fen, its own data) and how it ended.
 * Results: 0 paid, 1 failed, 2 cancelled, -2 not possible now, -3 unknown fee item.
 */
public class PayParams {
    private int payId;
    private int payPrice;
    private String payCode;
    private String payDesc;
    private String userdata;
    /**
     * This starts at 0, which is the paid code, until it is set.
     */
    private int payResult;
    private String reason;

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public String getUserdata() {
        return userdata;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
