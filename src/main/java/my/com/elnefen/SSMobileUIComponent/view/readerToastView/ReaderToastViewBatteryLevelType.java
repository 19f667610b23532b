package my.com.elnefen.SSMobileUIComponent.view.readerToastView;

/**
 * Battery state shown on the reader toast.
 */
public enum ReaderToastViewBatteryLevelType {
    ReaderToastViewBatteryLevelTypeNoCheck,
    ReaderToastViewBatteryLevelTypeCharging,
    ReaderToastViewBatteryLevelTypeCriticalLow,
    ReaderToastViewBatteryLevelTypeLow,
    ReaderToastViewBatteryLevelTypeNormal
}
