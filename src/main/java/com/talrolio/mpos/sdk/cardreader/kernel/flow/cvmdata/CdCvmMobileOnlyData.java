/*
 * Holds, as an immutable value, the seven flags that the CCV and signature outcome handlers test
 * when choosing a cardholder verification result. CdCvmMobileOnlyDataFactory fills it from
 * processing data and configuration, and each handler reads it back from the node's data.
 * Equality, hashing and the string form all cover the same seven fields, so two instances built
 * from the same flags behave as one value.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.cvmdata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CdCvmMobileOnlyData {
    public final boolean isCcvPerformedAndFailed;
    public final boolean isCcvPerformed;
    public final boolean isCvmFallbackToSignatureAllowed;
    public final boolean isSignatureSupported;
    public final boolean isCvmFallbackToNoCvmAllowed;
    public final boolean isNoCvmRequired;
    public final boolean isCvmRequired;

    /**
     * Private, so code outside this class cannot call it; it yields an instance with all seven
     * flags false.
     */
    private CdCvmMobileOnlyData() {
        this(false, false, false, false, false, false, false);
    }

    /**
     * Parameter order matches the field order, and callers pass flags by position, so swapping two
     * booleans here would silently mix up the handlers' conditions.
     */
    public CdCvmMobileOnlyData(boolean isCcvPerformedAndFailed, boolean isCcvPerformed, boolean isCvmFallbackToSignatureAllowed,
                               boolean isSignatureSupported, boolean isCvmFallbackToNoCvmAllowed, boolean isNoCvmRequired,
                               boolean isCvmRequired) {
        this.isCcvPerformedAndFailed = isCcvPerformedAndFailed;
        this.isCcvPerformed = isCcvPerformed;
        this.isCvmFallbackToSignatureAllowed = isCvmFallbackToSignatureAllowed;
        this.isSignatureSupported = isSignatureSupported;
        this.isCvmFallbackToNoCvmAllowed = isCvmFallbackToNoCvmAllowed;
        this.isNoCvmRequired = isNoCvmRequired;
        this.isCvmRequired = isCvmRequired;
    }

    /**
     * The identity check returns true at once; otherwise instanceof rejects null and other types
     * before all seven flags are compared pairwise.
     */
    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof CdCvmMobileOnlyData) {
                CdCvmMobileOnlyData cdCvmMobileOnlyData = (CdCvmMobileOnlyData) obj;
                if (this.isCcvPerformedAndFailed == cdCvmMobileOnlyData.isCcvPerformedAndFailed && this.isCcvPerformed == cdCvmMobileOnlyData.isCcvPerformed && this.isCvmFallbackToSignatureAllowed == cdCvmMobileOnlyData.isCvmFallbackToSignatureAllowed && this.isSignatureSupported == cdCvmMobileOnlyData.isSignatureSupported && this.isCvmFallbackToNoCvmAllowed == cdCvmMobileOnlyData.isCvmFallbackToNoCvmAllowed && this.isNoCvmRequired == cdCvmMobileOnlyData.isNoCvmRequired && this.isCvmRequired == cdCvmMobileOnlyData.isCvmRequired) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the flags as 0 or 1 into a base-31 polynomial, with the first field as the highest
     * power. With only isCcvPerformedAndFailed true the result is 31^6 = 887503681; with only
     * isCvmRequired true it is 1. With all seven flags true the sum is 917087137, so the value
     * never overflows an int, and equal instances always get equal hashes.
     */
    @Override
    public final int hashCode() {
        int hash = (this.isCcvPerformedAndFailed ? 1 : 0) * 31;
        hash = (hash + (this.isCcvPerformed ? 1 : 0)) * 31;
        hash = (hash + (this.isCvmFallbackToSignatureAllowed ? 1 : 0)) * 31;
        hash = (hash + (this.isSignatureSupported ? 1 : 0)) * 31;
        hash = (hash + (this.isCvmFallbackToNoCvmAllowed ? 1 : 0)) * 31;
        hash = (hash + (this.isNoCvmRequired ? 1 : 0)) * 31;
        return hash + (this.isCvmRequired ? 1 : 0);
    }

    /**
     * Lists each flag in declaration order, for example
     * "CdCvmMobileOnlyData(isCcvPerformedAndFailed=false, isCcvPerformed=true, ...)".
     */
    @Override
    @NotNull
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CdCvmMobileOnlyData(isCcvPerformedAndFailed=");
        stringBuilder.append(this.isCcvPerformedAndFailed);
        stringBuilder.append(", isCcvPerformed=");
        stringBuilder.append(this.isCcvPerformed);
        stringBuilder.append(", isCvmFallbackToSignatureAllowed=");
        stringBuilder.append(this.isCvmFallbackToSignatureAllowed);
        stringBuilder.append(", isSignatureSupported=");
        stringBuilder.append(this.isSignatureSupported);
        stringBuilder.append(", isCvmFallbackToNoCvmAllowed=");
        stringBuilder.append(this.isCvmFallbackToNoCvmAllowed);
        stringBuilder.append(", isNoCvmRequired=");
        stringBuilder.append(this.isNoCvmRequired);
        stringBuilder.append(", isCvmRequired=");
        stringBuilder.append(this.isCvmRequired);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
