/*
 * Entry point the root component implements so that the application class can ask it to fill in
 * its injected fields.
 */
package cc.dotdot.ddpay;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DotdotApp.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface DotdotApp_GeneratedInjector {
  void injectDotdotApp(DotdotApp dotdotApp);
}
