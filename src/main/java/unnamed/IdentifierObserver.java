package unnamed;

import android.database.ContentObserver;
import android.util.Log;

/**
 * 标识变更监听者
 */
public class IdentifierObserver extends ContentObserver {
    public static final String TAG = "VMS_IDLG_SDK_Observer";
    public IdentifierClient mIdentifierIdClient;
    public int identifierId;
    public String identifier;

    public IdentifierObserver(IdentifierClient clientId, int id, String idth) {
        // A null handler means onChange is delivered on whatever thread notifies the observer.
        super(null);
        this.mIdentifierIdClient = clientId;
        this.identifierId = id;
        identifier = idth;
    }


    @Override
    public void onChange(boolean selfChange) {
        if (mIdentifierIdClient != null) {
            // Passes on the id and string given at construction, not the changed value itself.
            mIdentifierIdClient.onIdentifierChanged(this.identifierId,identifier);
        } else {
            Log.e(TAG, "mIdentifierIdClient is null");
        }
    }


}
