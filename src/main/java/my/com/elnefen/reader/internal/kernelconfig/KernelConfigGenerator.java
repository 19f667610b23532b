package my.com.elnefen.reader.internal.kernelconfig;

import android.content.Context;

import my.com.elnefen.reader.TransactionConfigurations;

/**
 * Generates a kernel configuration for a selection of payment networks.
 */
public interface KernelConfigGenerator {
    KernelConfig generate(Context context, int selection, TransactionConfigurations configurations);
}
