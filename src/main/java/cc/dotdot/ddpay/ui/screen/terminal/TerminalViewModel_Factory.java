/*
 * Builds a TerminalViewModel from four dependencies: device status, app manager, tap manager and
 * NFC settings. create stores one Provider for each, and every get call pulls a value from all
 * four and passes them to newInstance, which calls the constructor.
 */
package cc.dotdot.ddpay.ui.screen.terminal;

import cc.dotdot.ddpay.util.AppManager;
import cc.dotdot.ddpay.util.DeviceStatusUtil;
import cc.dotdot.ddpay.util.NfcSettingUtil;
import cc.dotdot.ddpay.util.tap.TapManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TerminalViewModel_Factory implements Factory<TerminalViewModel> {
  /**
   * The four provider fields are final and set only in the constructor; the factory reads them
   * afresh on every get.
   */
  private final Provider<DeviceStatusUtil> deviceStatusUtilProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<TapManager> tapManagerProvider;

  private final Provider<NfcSettingUtil> nfcSettingUtilProvider;

  public TerminalViewModel_Factory(Provider<DeviceStatusUtil> deviceStatusUtilProvider,
      Provider<AppManager> appManagerProvider, Provider<TapManager> tapManagerProvider,
      Provider<NfcSettingUtil> nfcSettingUtilProvider) {
    this.deviceStatusUtilProvider = deviceStatusUtilProvider;
    this.appManagerProvider = appManagerProvider;
    this.tapManagerProvider = tapManagerProvider;
    this.nfcSettingUtilProvider = nfcSettingUtilProvider;
  }

  @Override
  public TerminalViewModel get() {
    // The order must match the TerminalViewModel constructor: device status, app manager, tap
    // manager, NFC setting. Swapping two arguments of different types would not compile, and each
    // call builds a new TerminalViewModel.
    return newInstance(deviceStatusUtilProvider.get(), appManagerProvider.get(), tapManagerProvider.get(), nfcSettingUtilProvider.get());
  }

  public static TerminalViewModel_Factory create(
      Provider<DeviceStatusUtil> deviceStatusUtilProvider, Provider<AppManager> appManagerProvider,
      Provider<TapManager> tapManagerProvider, Provider<NfcSettingUtil> nfcSettingUtilProvider) {
    return new TerminalViewModel_Factory(deviceStatusUtilProvider, appManagerProvider, tapManagerProvider, nfcSettingUtilProvider);
  }

  /**
   * A static entry point for callers that already hold all four dependencies; it bypasses the
   * providers entirely.
   */
  public static TerminalViewModel newInstance(DeviceStatusUtil deviceStatusUtil,
      AppManager appManager, TapManager tapManager, NfcSettingUtil nfcSettingUtil) {
    return new TerminalViewModel(deviceStatusUtil, appManager, tapManager, nfcSettingUtil);
  }
}
