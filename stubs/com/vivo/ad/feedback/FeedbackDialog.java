// Stand-in for the vendor ad SDK's feedback dialog. The stand-in's ads carry no feedback options, so the banner
// never opens it; only the builder calls that the banner makes are here, and they show nothing.
package com.vivo.ad.feedback;

import android.content.Context;

import com.vivo.ad.model.ADItemData;

public class FeedbackDialog {
    public interface OnFeedbackListener {
        void onFeedback(String selected);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setSourceAppend(String sourceAppend) {
            return this;
        }

        public Builder setAdItem(ADItemData adItem) {
            return this;
        }

        public Builder setListener(OnFeedbackListener listener) {
            return this;
        }

        public void show() {
        }
    }
}
