package my.com.elnefen.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

/**
 * Reads a configuration file: Java properties text ({@code KEY=value} lines, {@code #} comments), in UTF-8.
 */
public final class ConfigurationFactory {

    private ConfigurationFactory() {
    }

    public static Configuration get(ConfigurationTarget target, InputStream in) throws IOException {
        Properties values = new Properties();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            values.load(reader);
        }
        return new Configuration(target, values);
    }

    /** The default resource name of a target's configuration, e.g. "config_sandbox". */
    public static String getConfigurationFileName(ConfigurationTarget target) {
        return "config_" + target.name().toLowerCase(Locale.ROOT);
    }
}
