/*
 * Defines a single printer handler type carrying a name string and the value 0, read through two
 * getters; the constructor takes the name before the value.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum PrinterHandlerType {
    PrinterHandlerTypeESCP("ReaderHandlerTypeESCP",0);

    private int printerTypeValue;
    private String printerTypeName;

    PrinterHandlerType(String printerTypeName,int value) {
        this.printerTypeValue = value;
        this.printerTypeName = printerTypeName;
    }

    public String getPrinterTypeName() {
        return printerTypeName;
    }

    public int getPrinterTypeValue() {
        return printerTypeValue;
    }
}
