/*
 * Builds TapServiceRepoImpl for Dagger from a TapFirestore and a PreferencesUtil. It asks for the
 * TapFirestore type rather than TapFirestoreImpl, so the repo receives whatever the component
 * binds to that type. get resolves both providers and passes them through newInstance to a new
 * repo.
 */
package cc.dotdot.ddpay.repo.tap;

import cc.dotdot.ddpay.util.PreferencesUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TapServiceRepoImpl_Factory implements Factory<TapServiceRepoImpl> {
    private final Provider<TapFirestore> firestoreProvider;

    private final Provider<PreferencesUtil> preferencesUtilProvider;

    public TapServiceRepoImpl_Factory(Provider<TapFirestore> firestoreProvider,
                                      Provider<PreferencesUtil> preferencesUtilProvider) {
        this.firestoreProvider = firestoreProvider;
        this.preferencesUtilProvider = preferencesUtilProvider;
    }

    @Override
    public TapServiceRepoImpl get() {
        // The firestore is resolved before the preferences util, and both are fetched again on
        // each get call.
        return newInstance(firestoreProvider.get(), preferencesUtilProvider.get());
    }

    public static TapServiceRepoImpl_Factory create(Provider<TapFirestore> firestoreProvider,
                                                    Provider<PreferencesUtil> preferencesUtilProvider) {
        return new TapServiceRepoImpl_Factory(firestoreProvider, preferencesUtilProvider);
    }

    public static TapServiceRepoImpl newInstance(TapFirestore firestore,
                                                 PreferencesUtil preferencesUtil) {
        return new TapServiceRepoImpl(firestore, preferencesUtil);
    }
}
