package my.com.elnefen.ssmpossdk;

/**
 * The environment the SDK runs against; getValue() is the name of the matching
 * my.com.elnefen.configuration.ConfigurationTarget constant.
 */
public enum Environment {
    SANDBOX("SANDBOX"),
    PRODUCTION("PRODUCTION");

    private final String value;

    Environment(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
