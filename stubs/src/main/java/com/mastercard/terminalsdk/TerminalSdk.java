// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// the library's entry point, holding its one configuration.
package com.mastercard.terminalsdk;

public final class TerminalSdk {
    private static final TerminalSdk instance = new TerminalSdk();
    private final ConfigurationInterface configuration = new ConfigurationInterface();

    private TerminalSdk() {}

    public static TerminalSdk getInstance() {
        return instance;
    }

    public ConfigurationInterface getConfiguration() {
        return configuration;
    }
}
