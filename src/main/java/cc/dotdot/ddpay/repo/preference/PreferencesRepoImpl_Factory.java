/*
 * Builds PreferencesRepoImpl for Dagger around a single SharedPreferences. The factory holds a
 * provider for it, and on each get it resolves that provider and wraps the result in a new repo
 * through newInstance.
 */
package cc.dotdot.ddpay.repo.preference;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PreferencesRepoImpl_Factory implements Factory<PreferencesRepoImpl> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public PreferencesRepoImpl_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public PreferencesRepoImpl get() {
        // Resolution waits until get, so building the factory itself touches no preferences. Each
        // call returns a separate repo instance.
        return newInstance(sharedPreferencesProvider.get());
    }

    public static PreferencesRepoImpl_Factory create(
            Provider<SharedPreferences> sharedPreferencesProvider) {
        return new PreferencesRepoImpl_Factory(sharedPreferencesProvider);
    }

    public static PreferencesRepoImpl newInstance(SharedPreferences sharedPreferences) {
        return new PreferencesRepoImpl(sharedPreferences);
    }
}
