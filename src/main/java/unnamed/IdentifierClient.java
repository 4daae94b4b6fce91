/*
 * Fetches device identifiers from a content provider and caches each value by its URI.
 * getIdentifier builds the URI and serves the cache unless a reload is asked for. Otherwise it
 * queries the provider and reads the first row, and the first successful query of a URI also
 * registers an IdentifierObserver for it. onIdentifierChanged forces a fresh query. The cache and
 * the registrations last as long as the single instance.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取手机标识服务提供的标识(OAID, VAID, 按 id 或名称的标识).
 * 标识服务是 authority 为 {@link #AUTHORITY} 的 ContentProvider: content://vms.idlg/id/{id} 和
 * content://vms.idlg/name/{名称} 各返回一行, 值在 {@link #COLUMN_VALUE} 列.
 * 读到的值保存下来; 每个标识注册一个 IdentifierObserver, 服务通知变更时重新读取.
 */
public class IdentifierClient {
    public static final String TAG = "VMS_IDLG_SDK_Client";
    public static final String AUTHORITY = "vms.idlg";
    public static final String COLUMN_VALUE = "value";
    public static final int TYPE_ID = 0;
    public static final int TYPE_NAME = 1;
    /**
     * Indexed by TYPE_ID and TYPE_NAME, which are 0 and 1, so getUri throws for any other type.
     */
    private static final String[] TYPE_PATHS = {"id", "name"};

    private static IdentifierClient instance;

    private final Context context;
    // uri -> 读到的值; 有这个 key 即已注册监听
    private final Map<Uri, String> identifiers = new HashMap<>();

    private IdentifierClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IdentifierClient getInstance(Context context) {
        if (instance == null) {
            instance = new IdentifierClient(context);
        }
        return instance;
    }

    public static Uri getUri(int type, String identifier) {
        // Example: TYPE_NAME with "OAID" gives the path name/OAID under the vms.idlg authority;
        // appendPath encodes characters such as a slash.
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath(TYPE_PATHS[type]).appendPath(identifier).build();
    }

    public boolean isSupported() {
        // Only checks that a provider with this authority is present; the client is closed at
        // once.
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(AUTHORITY);
        if (client == null) {
            return false;
        }
        client.close();
        return true;
    }

    public String getOaid() {
        return getIdentifierByName("OAID");
    }

    public String getVaid() {
        return getIdentifierByName("VAID");
    }

    public String getIdentifierById(String id) {
        return getIdentifier(TYPE_ID, id, false);
    }

    public String getIdentifierByName(String name) {
        return getIdentifier(TYPE_NAME, name, false);
    }

    public void onIdentifierChanged(int type, String identifier) {
        Log.d(TAG, "identifier changed: " + getUri(type, identifier));
        getIdentifier(type, identifier, true);
    }

    /**
     * Synchronized so concurrent readers and change notices cannot query or register twice for one
     * URI.
     */
    private synchronized String getIdentifier(int type, String identifier, boolean reload) {
        Uri uri = getUri(type, identifier);
        // A cached null is returned as is, so an identifier the provider had no row for is not
        // asked for again until a reload.
        if (!reload && identifiers.containsKey(uri)) {
            return identifiers.get(uri);
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            // 没有标识服务
            Log.e(TAG, "identifier service not found: " + uri);
            // Nothing is cached or registered on this path, so the next call queries again.
            return null;
        }
        String value = null;
        try {
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_VALUE));
            }
        } finally {
            cursor.close();
        }
        // Registration happens once per URI, when its key first enters the map; reloads only
        // refresh the value.
        if (!identifiers.containsKey(uri)) {
            context.getContentResolver().registerContentObserver(uri, false,
                    new IdentifierObserver(this, type, identifier));
        }
        identifiers.put(uri, value);
        return value;
    }
}
