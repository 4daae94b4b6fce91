/*
 * Checks IdentifierHelper against a content provider under Robolectric. With nothing registered at
 * IdentifierClient.AUTHORITY, the helper must report no support and return null identifiers. Once
 * IdentifierService is registered there and values are inserted through the application's
 * ContentResolver, the helper must return each value by name or by id. The test then overwrites
 * OAID and reads again, so the helper must pick up later changes instead of keeping its first
 * answer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vms.idlg.IdentifierService;

@RunWith(RobolectricTestRunner.class)
public class IdentifierHelperTest {

    /**
     * Inserts one COLUMN_VALUE row at the URI that IdentifierClient.getUri builds from the type
     * and key, so the registered provider receives it.
     */
    private static void give(ContentResolver resolver, int type, String identifier, String value) {
        ContentValues values = new ContentValues();
        values.put(IdentifierClient.COLUMN_VALUE, value);
        resolver.insert(IdentifierClient.getUri(type, identifier), values);
    }

    @Test
    public void identifiersComeFromTheServiceAndChangesAreReadAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // 没有标识服务
        assertFalse(IdentifierHelper.isSupported(context));
        assertNull(IdentifierHelper.getOaid(context));
        assertNull(IdentifierHelper.getVaid(context));
        assertNull(IdentifierHelper.getIdentifierByName(context, "UDID"));

        // 手机的标识服务
        Robolectric.setupContentProvider(IdentifierService.class, IdentifierClient.AUTHORITY);
        ContentResolver resolver = context.getContentResolver();
        give(resolver, IdentifierClient.TYPE_NAME, "OAID", "oaid-1");
        give(resolver, IdentifierClient.TYPE_NAME, "VAID", "vaid-1");
        give(resolver, IdentifierClient.TYPE_NAME, "UDID", "udid-1");
        give(resolver, IdentifierClient.TYPE_ID, "app-7", "aaid-7");
        assertTrue(IdentifierHelper.isSupported(context));
        assertEquals("oaid-1", IdentifierHelper.getOaid(context));
        assertEquals("vaid-1", IdentifierHelper.getVaid(context));
        assertEquals("udid-1", IdentifierHelper.getIdentifierByName(context, "UDID"));
        assertEquals("aaid-7", IdentifierHelper.getIdentifierById(context, "app-7"));
        // Only "app-7" was given under TYPE_ID, so any other id must come back null.
        assertNull(IdentifierHelper.getIdentifierById(context, "app-8"));

        // 服务在 OAID 的 uri 上通知变更, IdentifierObserver 让客户端重新读取
        give(resolver, IdentifierClient.TYPE_NAME, "OAID", "oaid-2");
        // Expects "oaid-2", not the "oaid-1" read earlier, while the untouched VAID stays
        // "vaid-1".
        assertEquals("oaid-2", IdentifierHelper.getOaid(context));
        assertEquals("vaid-1", IdentifierHelper.getVaid(context));
    }
}
