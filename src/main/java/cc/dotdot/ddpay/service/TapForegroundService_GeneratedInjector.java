/*
 * Entry point on the service component: Hilt_TapForegroundService.inject() casts the component to
 * this type and passes in the running TapForegroundService to have its fields set.
 */
package cc.dotdot.ddpay.service;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TapForegroundService.class
)
@InstallIn({ServiceComponent.class})
@GeneratedEntryPoint
public interface TapForegroundService_GeneratedInjector {
  void injectTapForegroundService(TapForegroundService tapForegroundService);
}
