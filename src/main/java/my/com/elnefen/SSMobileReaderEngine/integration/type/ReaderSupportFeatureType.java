/*
 * Lists reader capabilities for use in EnumSet feature sets, with a helper that builds the set for
 * a Bluetooth reader.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

import java.util.EnumSet;

public enum  ReaderSupportFeatureType {
    ReaderSupportFeatureTypeAudioJack,
    ReaderSupportFeatureTypeUsb,
    ReaderSupportFeatureTypeBluetooth,
    ReaderSupportFeatureTypeDockOrLightning,
    ReaderSupportFeatureTypeICC,
    ReaderSupportFeatureTypeMagstripe,
    ReaderSupportFeatureTypePIN,
    ReaderSupportFeatureTypePrinter,
    ReaderSupportFeatureTypeOnBoardKernel,

    ReaderSupportFeatureTypeDisplayBatteryIndicator,
    ReaderSupportFeatureTypeContactless;

    /**
     * Builds a new, mutable set on each call holding Bluetooth, ICC, Magstripe, PIN, Printer and
     * OnBoardKernel; contactless, the battery indicator and the other I/O channels are left out,
     * and callers may add them without affecting later calls.
     */
    public static EnumSet<ReaderSupportFeatureType> ReaderSupportFeatureTypeBTAll() {
        EnumSet<ReaderSupportFeatureType> retFeature = EnumSet.of(ReaderSupportFeatureTypeBluetooth);
        retFeature.add(ReaderSupportFeatureTypeICC);
        retFeature.add(ReaderSupportFeatureTypeMagstripe);
        retFeature.add(ReaderSupportFeatureTypePIN);
        retFeature.add(ReaderSupportFeatureTypePrinter);
        retFeature.add(ReaderSupportFeatureTypeOnBoardKernel);

        return retFeature;
    }
}
