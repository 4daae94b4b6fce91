/*
 * Static shortcuts to the IdentifierClient singleton: each method fetches
 * IdentifierClient.getInstance with the given Context and returns its answer unchanged, so support
 * checks and OAID, VAID or identifier lookups need no client reference.
 */
package unnamed;

import android.content.Context;

public class IdentifierHelper {
    public static boolean isSupported(Context context) {
        return IdentifierClient.getInstance(context).isSupported();
    }

    public static String getOaid(Context context) {
        return IdentifierClient.getInstance(context).getOaid();
    }

    public static String getVaid(Context context) {
        return IdentifierClient.getInstance(context).getVaid();
    }

    public static String getIdentifierById(Context context,String id) {
        return IdentifierClient.getInstance(context).getIdentifierById(id);
    }

    public static String getIdentifierByName(Context context,String name) {
        return IdentifierClient.getInstance(context).getIdentifierByName(name);
    }
}
