package my.com.elnefen.SSMobileReaderEngine;

import android.content.Context;

import androidx.annotation.Nullable;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandlerProvider;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PrinterConfigVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.BaseReaderHandler;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

/**
 * Holds printer settings from one required config plus two values set later; nothing here is
 * synchronized.
 */
public final class PrinterAPI {
    private PrinterConfigVO printerConfig;
    private Context currentContext;
    private String connectedBluetoothDevice;


    /**
     * Constructor of Printer API
     * @param printerConfig Printer Config information to be stored inside PrinterAPI
     */
    public PrinterAPI(final PrinterConfigVO printerConfig) {
        // Rejects a null config at construction so every getter that reads the config can
        // dereference it without a check.
        if(printerConfig == null) {
            throw new IllegalArgumentException();
        }
        this.printerConfig = printerConfig;
    }


    /**
     * Comes from the config given at construction, unlike getCurrentContext, which is whatever was
     * last set.
     */
    public Context getAppContext() {
        return this.printerConfig.getAppContext();
    }


    /**
     * Null until setConnectedBluetoothDevice is called.
     */
    public String getConnectedBluetoothDevice() {
        return connectedBluetoothDevice;
    }

    /**
     * Null until setCurrentContext is called; this is separate from the application context held
     * in the config.
     */
    public Context getCurrentContext() {
        return currentContext;
    }

    public Logger getLogger() {
        return this.printerConfig.getLogger();
    }

    public Logger getPerformanceLogger() {
        return this.printerConfig.getPerformanceLogger();
    }

    /**
     * This function is to init the reader provider
     * @param readerProviders Reader provider will be set to reader handler
     */
    public void init(@Nullable final ReaderHandlerProvider... readerProviders) {
        // Writes into the shared BaseReaderHandler instance, so the providers also apply to any
        // ReaderAPI using that handler.
        BaseReaderHandler.getInstance5().setReaderProviders(readerProviders);
    }

    /**
     * This function is able to store connected bluetooth device inside PrinterAPI
     * @param name Bluetooth name
     */
    public void setConnectedBluetoothDevice(String name) {
        this.connectedBluetoothDevice = name;
    }

    /**
     * This function is to set the Current context (Activity) that is using PrinterAPI
     * @param currentContext Context that is using PrinterAPI
     */
    public void setCurrentContext(Context currentContext) {
        this.currentContext = currentContext;
    }

}
