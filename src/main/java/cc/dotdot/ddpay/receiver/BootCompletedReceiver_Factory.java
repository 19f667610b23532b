/*
 * Builds BootCompletedReceiver for Dagger, which needs no dependencies. get and newInstance both
 * call its no-argument constructor, and create returns one shared factory.
 */
package cc.dotdot.ddpay.receiver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BootCompletedReceiver_Factory implements Factory<BootCompletedReceiver> {
    @Override
    public BootCompletedReceiver get() {
        return newInstance();
    }

    public static BootCompletedReceiver_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static BootCompletedReceiver newInstance() {
        return new BootCompletedReceiver();
    }

    /**
     * This holder class is loaded only when create first reads INSTANCE, so the shared factory is
     * built lazily and only once, under the JVM's class-initialization locking.
     */
    private static final class InstanceHolder {
        private static final BootCompletedReceiver_Factory INSTANCE = new BootCompletedReceiver_Factory();
    }
}
