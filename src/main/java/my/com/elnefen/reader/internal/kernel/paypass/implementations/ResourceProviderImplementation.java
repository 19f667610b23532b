/*
 * Answers the terminal library's requests for the kernel configuration with the bytes fixed at
 * construction.
 */
package my.com.elnefen.reader.internal.kernel.paypass.implementations;

import android.content.Context;

import com.mastercard.terminalsdk.listeners.ResourceProvider;

/**
 * Gives the terminal library the kernel configuration of the transaction.
 */
public class ResourceProviderImplementation implements ResourceProvider {
    private final Context context;
    private final byte[] configData;

    public ResourceProviderImplementation(Context context, byte[] configData) {
        this.context = context;
        this.configData = configData;
    }

    @Override
    public byte[] getConfiguration() {
        // Returns the same array every time, not a copy, so changes made through it reach later
        // callers.
        return configData;
    }
}
