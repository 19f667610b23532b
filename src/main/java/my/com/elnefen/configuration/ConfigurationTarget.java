package my.com.elnefen.configuration;

/**
 * The environment a configuration is made for; the names are those of
 * {@code my.com.elnefen.ssmpossdk.Environment#getValue()}.
 */
public enum ConfigurationTarget {
    SANDBOX,
    PRODUCTION
}
