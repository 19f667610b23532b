/*
 * Entry point on the service component that Hilt_TapService.inject() casts the component to, so
 * that it can pass in the TapService to have its fields set.
 */
package cc.dotdot.ddpay.service;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TapService.class
)
@InstallIn({ServiceComponent.class})
@GeneratedEntryPoint
public interface TapService_GeneratedInjector {
  void injectTapService(TapService tapService);
}
