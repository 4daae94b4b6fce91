/*
 * Holds a label, a flag that starts false and a timestamp, set and read through simple accessors;
 * label has only a setter, and no logic links the fields.
 */
package com.vivo.mobilead.state;

public class SessionState {
    public String label;
    public boolean flag = false;
    public long timestamp;

    public void setLabel(String label) {
        this.label = label;
    }
    public boolean isFlag() {
        return flag;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
