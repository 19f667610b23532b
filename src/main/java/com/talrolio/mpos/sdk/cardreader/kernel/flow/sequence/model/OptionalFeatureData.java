/*
 * Immutable value holding three candidate support flags: data storage, extended logging and
 * tearing recovery. The kernel sequence steps read these to decide which features to turn on. It
 * is built either from a Candidate or as all false, and equality, hashing and the string form
 * cover exactly those three flags.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.sequence.model;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OptionalFeatureData {
    public final boolean dataStorageSupported;
    public final boolean extendedLoggingSupported;
    public final boolean tearingRecoverySupported;


    @Override
    public final boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof OptionalFeatureData) {
                OptionalFeatureData that = (OptionalFeatureData)other;
                // Any differing flag makes the objects unequal. The same reference, or all three
                // flags matching, falls through to the final true.
                if (this.dataStorageSupported != that.dataStorageSupported || this.extendedLoggingSupported != that.extendedLoggingSupported || this.tearingRecoverySupported != that.tearingRecoverySupported) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int dataStorage = this.dataStorageSupported ? 1 : 0;
        int extendedLogging = this.extendedLoggingSupported ? 1 : 0;
        int tearingRecovery = this.tearingRecoverySupported ? 1 : 0;

        // Each flag counts as 1 or 0 under a 31 multiplier. For example, (true, false, true) gives
        // (1*31+0)*31+1 = 962, and all false gives 0.
        return (dataStorage * 31 + extendedLogging) * 31 + tearingRecovery;
    }


    @Override
    @NotNull
    public final String toString() {
        return "OptionalFeatureData(dataStorageSupported=" + this.dataStorageSupported + ", extendedLoggingSupported=" + this.extendedLoggingSupported + ", tearingRecoverySupported=" + this.tearingRecoverySupported + ")";
    }


    private OptionalFeatureData(boolean dataStorageSupported, boolean extendedLoggingSupported, boolean tearingRecoverySupported) {
        this.dataStorageSupported = dataStorageSupported;
        this.extendedLoggingSupported = extendedLoggingSupported;
        this.tearingRecoverySupported = tearingRecoverySupported;
    }

    public OptionalFeatureData() {
        // The all-false instance is used when no candidate is selected, and NoFeaturesCheck
        // finishes the node for it.
        this(false, false, false);
    }


    public OptionalFeatureData(@NotNull Candidate candidate) {
        this(
                candidate.getDataStorageSupported(),
                candidate.getExtendedLoggingSupported(),
                candidate.getTearingRecoverySupported()
        );
    }
}
