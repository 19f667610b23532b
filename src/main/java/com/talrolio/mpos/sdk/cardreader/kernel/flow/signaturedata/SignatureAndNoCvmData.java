/*
 * Holds, as an immutable value, seven flags describing signature and no-CVM choices, built by
 * SignatureAndNoCvmDataFactory. Unlike CdCvmMobileOnlyData it carries signature-required,
 * consumer-device-CVM-supported and consumer-device-CVM-performed flags instead of CCV results and
 * the CVM-required flag. Equality, hashing and the string form all cover the same seven fields.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.signaturedata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignatureAndNoCvmData {
    public final boolean isSignatureRequired;
    public final boolean isSignatureSupported;
    public final boolean isCvmFallbackToSignatureAllowed;
    public final boolean isCdCvmSupported;
    public final boolean isCvmFallbackToNoCvmAllowed;
    public final boolean isNoCvmRequired;
    public final boolean isCdCvmPerformed;

    /**
     * Private, so code outside this class cannot call it; it yields an instance with all seven
     * flags false.
     */
    private SignatureAndNoCvmData() {
        this(false, false, false, false, false, false, false);
    }

    /**
     * Parameters follow field order, and every one is a boolean passed by position, so callers
     * must keep exactly this order.
     */
    public SignatureAndNoCvmData(boolean isSignatureRequired, boolean isSignatureSupported, boolean isCvmFallbackToSignatureAllowed,
                                 boolean isCdCvmSupported, boolean isCvmFallbackToNoCvmAllowed, boolean isNoCvmRequired,
                                 boolean isCdCvmPerformed) {
        this.isSignatureRequired = isSignatureRequired;
        this.isSignatureSupported = isSignatureSupported;
        this.isCvmFallbackToSignatureAllowed = isCvmFallbackToSignatureAllowed;
        this.isCdCvmSupported = isCdCvmSupported;
        this.isCvmFallbackToNoCvmAllowed = isCvmFallbackToNoCvmAllowed;
        this.isNoCvmRequired = isNoCvmRequired;
        this.isCdCvmPerformed = isCdCvmPerformed;
    }

    /**
     * Identity short-circuits to true; otherwise instanceof rejects null and other types, and all
     * seven flags must match pairwise.
     */
    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof SignatureAndNoCvmData) {
                SignatureAndNoCvmData signatureAndNoCvmData = (SignatureAndNoCvmData) obj;
                if (this.isSignatureRequired == signatureAndNoCvmData.isSignatureRequired && this.isSignatureSupported == signatureAndNoCvmData.isSignatureSupported && this.isCvmFallbackToSignatureAllowed == signatureAndNoCvmData.isCvmFallbackToSignatureAllowed && this.isCdCvmSupported == signatureAndNoCvmData.isCdCvmSupported && this.isCvmFallbackToNoCvmAllowed == signatureAndNoCvmData.isCvmFallbackToNoCvmAllowed && this.isNoCvmRequired == signatureAndNoCvmData.isNoCvmRequired && this.isCdCvmPerformed == signatureAndNoCvmData.isCdCvmPerformed) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Base-31 polynomial over the flags as 0 or 1, with isSignatureRequired as the highest power.
     * With only isSignatureRequired and isCdCvmPerformed true the hash is 887503681 + 1 =
     * 887503682. The largest value, with all flags true, is 917087137, so it stays within int
     * range, and equal instances always hash alike.
     */
    @Override
    public final int hashCode() {
        int hash = (this.isSignatureRequired ? 1 : 0) * 31;
        hash = (hash + (this.isSignatureSupported ? 1 : 0)) * 31;
        hash = (hash + (this.isCvmFallbackToSignatureAllowed ? 1 : 0)) * 31;
        hash = (hash + (this.isCdCvmSupported ? 1 : 0)) * 31;
        hash = (hash + (this.isCvmFallbackToNoCvmAllowed ? 1 : 0)) * 31;
        hash = (hash + (this.isNoCvmRequired ? 1 : 0)) * 31;
        return hash + (this.isCdCvmPerformed ? 1 : 0);
    }

    /**
     * Prints each flag in declaration order, for example
     * "SignatureAndNoCvmData(isSignatureRequired=true, isSignatureSupported=false, ...)".
     */
    @Override
    @NotNull
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SignatureAndNoCvmData(isSignatureRequired=");
        stringBuilder.append(this.isSignatureRequired);
        stringBuilder.append(", isSignatureSupported=");
        stringBuilder.append(this.isSignatureSupported);
        stringBuilder.append(", isCvmFallbackToSignatureAllowed=");
        stringBuilder.append(this.isCvmFallbackToSignatureAllowed);
        stringBuilder.append(", isCdCvmSupported=");
        stringBuilder.append(this.isCdCvmSupported);
        stringBuilder.append(", isCvmFallbackToNoCvmAllowed=");
        stringBuilder.append(this.isCvmFallbackToNoCvmAllowed);
        stringBuilder.append(", isNoCvmRequired=");
        stringBuilder.append(this.isNoCvmRequired);
        stringBuilder.append(", isCdCvmPerformed=");
        stringBuilder.append(this.isCdCvmPerformed);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
