// Stand-in for the vendor ad SDK's feedback dialog: a list of the ad's feedback options; picking one reports it.
package com.vivo.ad.feedback;

import android.app.AlertDialog;
import android.content.Context;

import com.vivo.ad.model.ADItemData;

import java.util.List;

public class FeedbackDialog {
    public interface OnFeedbackListener {
        void onFeedback(String selected);
    }

    public static class Builder {
        private final Context context;
        private String sourceAppend;
        private ADItemData adItem;
        private OnFeedbackListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setAdItem(ADItemData adItem) {
            this.adItem = adItem;
            return this;
        }

        public Builder setListener(OnFeedbackListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertDialog show() {
            List<String> options = adItem.getFeedbacks();
            final String[] items = options.toArray(new String[0]);
            return new AlertDialog.Builder(context)
                    .setTitle(sourceAppend == null ? "反馈" : "反馈 " + sourceAppend)
                    .setItems(items, (dialog, which) -> listener.onFeedback(items[which]))
                    .show();
        }
    }
}
