/*
 * Pairs a Properties table loaded by ConfigurationFactory with its target. getString is the single
 * lookup; getBoolean and getInteger trim its text and parse it, turning every miss or bad value
 * into IllegalArgumentException.
 */
package my.com.elnefen.configuration;

import java.util.Properties;

/**
 * Settings read by key. A key that is missing, or whose value is not of the type asked for, throws
 * IllegalArgumentException.
 */
public class Configuration {

    private final ConfigurationTarget target;
    private final Properties values;

    Configuration(ConfigurationTarget target, Properties values) {
        this.target = target;
        this.values = values;
    }

    public ConfigurationTarget getTarget() {
        return target;
    }

    public String getString(String key) {
        String value = values.getProperty(key);
        // A key that is present with an empty value passes and returns an empty string; only an
        // absent key throws.
        if (value == null) {
            throw new IllegalArgumentException("configuration key not found: " + key);
        }
        return value;
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim();
        // Case is ignored, so "TRUE" gives true, while "yes" or "1" throws.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        throw new IllegalArgumentException("configuration key " + key + " is not a boolean: " + value);
    }

    public int getInteger(String key) {
        String value = getString(key).trim();
        try {
            // " 42 " gives 42, while "3000000000" overflows int, so its NumberFormatException
            // becomes the cause of an IllegalArgumentException.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("configuration key " + key + " is not an integer: " + value, e);
        }
    }
}
