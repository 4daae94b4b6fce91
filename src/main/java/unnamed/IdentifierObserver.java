/*
 * Relays content change notifications to an IdentifierClient, telling it which identifier type and
 * identifier this observer was registered for.
 */
package unnamed;

import android.database.ContentObserver;
import android.util.Log;

/**
 * 标识变更监听者
 */
public class IdentifierObserver extends ContentObserver {
    public static final String TAG = "VMS_IDLG_SDK_Observer";
    public IdentifierClient mIdentifierClient;
    public int identifierType;
    public String identifier;

    public IdentifierObserver(IdentifierClient client, int type, String identifier) {
        // No Handler is given, so onChange is not posted to a looper and runs on whichever thread
        // delivers the notification.
        super(null);
        this.mIdentifierClient = client;
        this.identifierType = type;
        this.identifier = identifier;
    }


    @Override
    public void onChange(boolean selfChange) {
        if (mIdentifierClient != null) {
            // Passes on the type and identifier given at construction, not the changed value itself.
            mIdentifierClient.onIdentifierChanged(this.identifierType,identifier);
        } else {
            Log.e(TAG, "mIdentifierClient is null");
        }
    }


}
