/*
 * Stand-in for the vendor game SDK (sign-in and billing), com.vivo.unionsdk.open: only the members the app calls.
 */
package com.vivo.unionsdk.open;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builder setters store values in an ordered map under fixed keys (cpOrderNo as cpOrderNumber,
 * read by payV2); build and toMapParams each return copies.
 */
public class VivoPayInfo {
    final Map<String, String> params;

    private VivoPayInfo(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> toMapParams() {
        return new LinkedHashMap<>(params);
    }

    public static class Builder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder setProductName(String productName) {
            params.put("productName", productName);
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            params.put("productDesc", productDesc);
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            params.put("cpOrderNumber", cpOrderNo);
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            params.put("orderAmount", orderAmount);
            return this;
        }

        public Builder setVivoSignature(String signature) {
            params.put("signature", signature);
            return this;
        }

        public Builder setAppId(String appId) {
            params.put("appId", appId);
            return this;
        }

        public Builder setExtUid(String extUid) {
            params.put("extUid", extUid);
            return this;
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(new LinkedHashMap<>(params));
        }
    }
}
