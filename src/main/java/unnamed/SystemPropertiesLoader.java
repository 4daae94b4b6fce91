/*
 * Reads a properties file and returns, as a string map, only the entries whose keys start with
 * "systemProp.", with that prefix removed; a missing file gives an empty map.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SystemPropertiesLoader {
    public static final String PREFIX = "systemProp.";

    public static Map<String, String> getSystemProperties(File propertyFile) {
        Map<String, String> properties = new HashMap<>();
        // If property file does not exist, we do nothing
        if (propertyFile.isFile()) {
            Properties p = new Properties();
            try {
                FileInputStream inStream = new FileInputStream(propertyFile);
                try {
                    p.load(inStream);
                } finally {
                    inStream.close();
                }
            } catch (IOException e) {
                // Read failures surface unchecked, with the file named in the message.
                throw new RuntimeException("Error when loading properties file=" + propertyFile, e);
            }
            // For example, "systemProp.http.proxyHost=proxy" yields the key "http.proxyHost"; a
            // bare "systemProp." key is skipped because nothing remains after the prefix.
            for (Object key : p.keySet()) {
                if (key.toString().startsWith(PREFIX)) {
                    String keyWithoutPrefix = key.toString().substring(PREFIX.length());
                    if (keyWithoutPrefix.length() > 0) {
                        properties.put(keyWithoutPrefix, p.get(key).toString());
                    }
                }
            }
        }

        return properties;
    }
}
