// Stand-in for the vendor ad SDK's load result handed to an extend callback. Nothing here reads a result back,
// so the setters only chain.
package com.vivo.mobilead.util;

public class ResponseBean {
    public ResponseBean setMediaSource(int mediaSource) {
        return this;
    }

    public ResponseBean setSuccess(boolean success) {
        return this;
    }

    public ResponseBean setId(String id) {
        return this;
    }

    public ResponseBean setToken(String token) {
        return this;
    }

    public ResponseBean setShowPriority(int[] showPriority) {
        return this;
    }

    public ResponseBean setReqId(String reqId) {
        return this;
    }

    public ResponseBean setCode(int code) {
        return this;
    }

    public ResponseBean setError(String error) {
        return this;
    }
}
