/*
 * Persists a few numbered values through MMKVUtils: two int version values and four byte-array
 * device values, with each code mapped to a fixed key. Byte arrays are stored as strings made by
 * Utils.gbmcBytes2HexString and turned back with Utils.gbmcHexString2Bytes, so save and load must
 * use the same code.
 */
package unnamed;

import android.content.Context;

import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.core.kinetic.common.param.Utils;

public final class DeviceInfoStore {

    public static void init(Context context) {
    }

    public static void saveVersionCode(int code, int value) { // 只能是12 23
        String key;
        switch (code) {
            case 12:
                key = "BM_V_LSN";
                break;
            case 23:
                key = "BM_V_C_LSN";
                break;
            default:
                // Codes other than 12 and 23 are dropped without storing anything.
                return;
        }
        MMKVUtils.putInt(key, value);
    }

    public static int loadVersionCode( int code) { // 只能是12 23
        String key;
        int def = 0;
        switch (code) {
            case 12:
                key = "BM_V_LSN";
                break;
            case 23:
                key = "BM_V_C_LSN";
                break;
            default:
                return def;
        }
        // An unknown code, a missing key or a read that throws all yield 0.
        try {
            return MMKVUtils.getInt(key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static void saveDeviceInfo(int code, byte[] value) {
        String key;
        switch (code) {
            case 19:
                key = "BM_D_IMEI";
                break;
            case 20:
                key = "BM_D_UUID";
                break;
            case 21:
                key = "BM_D_IMSI";
                break;
            case 22:
                key = "BM_D_DEVICE";
                break;
            default:
                // Only codes 19 to 22 are stored; any other code is ignored.
                return;
        }

        MMKVUtils.putString(key, Utils.gbmcBytes2HexString(value));
    }

    public static byte[] loadDeviceInfo(int code) {
        String key;
        switch (code) {
            case 19:
                key = "BM_D_IMEI";
                break;
            case 20:
                key = "BM_D_UUID";
                break;
            case 21:
                key = "BM_D_IMSI";
                break;
            case 22:
                key = "BM_D_DEVICE";
                break;
            default:
                // An unknown code returns an empty array; a known code with nothing saved passes
                // "" to the converter.
                return "".getBytes();
        }
        String str = MMKVUtils.getString(key, "");
        return Utils.gbmcHexString2Bytes(str);
    }
}
