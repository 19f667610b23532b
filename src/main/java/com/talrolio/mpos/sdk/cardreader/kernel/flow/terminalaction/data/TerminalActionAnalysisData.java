/*
 * Immutable value object holding fourteen boolean inputs for the terminal action rules. Each field
 * is final and set once in the constructor, and equality, hashing and the string form all cover
 * every field. The provider fills it from the kernel context, and each rule step reads it back
 * through the node's data.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TerminalActionAnalysisData {

    /**
     * Filled from ctqFlags.neitherSet. AacDecisionRule declines or reports the limit only when
     * this is true.
     */
    public final boolean isAAC;
    /**
     * Filled from ByteInfoData.isSecondByteBit8Set(). It matters to AacDecisionRule only together
     * with the two authentication flags.
     */
    public final boolean pidLimitReached;
    public final boolean offlineDataAuthenticationWasNotPerformed;
    public final boolean cdaFailed;
    /**
     * Filled from ctqFlags.onlySeventhSet. When it is false, TransactionCertificateRule always
     * advances.
     */
    public final boolean isTC;
    /**
     * Checked before processOnlineIfCdaFailed, so when both are true the interface switch wins.
     */
    public final boolean switchOtherInterfaceIfOdaFailed;
    public final boolean processOnlineIfCdaFailed;
    public final boolean requestedServiceNotAllowedForCardProduct;
    public final boolean cardAppearsOnTerminalExceptionFile;
    public final boolean iccDataMissing;
    public final boolean expiredApplication;
    /**
     * Checked before processOnlineIfCardExpired in ExpiredCardRule, so declining takes priority
     * over going online.
     */
    public final boolean declineIfCardExpired;
    public final boolean processOnlineIfCardExpired;
    public final boolean applicationNotEffectiveYet;

    /**
     * All fourteen parameters are booleans, so callers must match this positional order exactly. A
     * swapped argument compiles without warning and changes a rule outcome. The assignments below
     * follow a different order from the parameters, which has no effect.
     */
    public TerminalActionAnalysisData(boolean isAAC,boolean pidLimitReached, boolean offlineDataAuthenticationWasNotPerformed, boolean cdaFailed,
                                      boolean isTC, boolean switchOtherInterfaceIfOdaFailed, boolean processOnlineIfCdaFailed,
                                      boolean requestedServiceNotAllowedForCardProduct, boolean cardAppearsOnTerminalExceptionFile,
                                      boolean iccDataMissing, boolean expiredApplication, boolean declineIfCardExpired,
                                      boolean processOnlineIfCardExpired, boolean applicationNotEffectiveYet) {

        this.offlineDataAuthenticationWasNotPerformed = offlineDataAuthenticationWasNotPerformed;
        this.isAAC = isAAC;
        this.cdaFailed = cdaFailed;
        this.isTC = isTC;
        this.switchOtherInterfaceIfOdaFailed = switchOtherInterfaceIfOdaFailed;
        this.processOnlineIfCdaFailed = processOnlineIfCdaFailed;
        this.requestedServiceNotAllowedForCardProduct = requestedServiceNotAllowedForCardProduct;
        this.cardAppearsOnTerminalExceptionFile = cardAppearsOnTerminalExceptionFile;
        this.iccDataMissing = iccDataMissing;
        this.expiredApplication = expiredApplication;
        this.declineIfCardExpired = declineIfCardExpired;
        this.processOnlineIfCardExpired = processOnlineIfCardExpired;
        this.applicationNotEffectiveYet = applicationNotEffectiveYet;
        this.pidLimitReached = pidLimitReached;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        // Identity shortcut. A null or differently typed argument fails the instanceof test and
        // yields false.
        if (this != o) {
            if (o instanceof TerminalActionAnalysisData) {
                TerminalActionAnalysisData other = (TerminalActionAnalysisData) o;
                // Every one of the fourteen flags must match, so one differing flag makes the
                // objects unequal.
                if (this.isAAC == other.isAAC && this.pidLimitReached == other.pidLimitReached
                        && this.offlineDataAuthenticationWasNotPerformed == other.offlineDataAuthenticationWasNotPerformed
                        && this.cdaFailed == other.cdaFailed
                        && this.isTC == other.isTC
                        && this.switchOtherInterfaceIfOdaFailed == other.switchOtherInterfaceIfOdaFailed
                        && this.processOnlineIfCdaFailed == other.processOnlineIfCdaFailed
                        && this.requestedServiceNotAllowedForCardProduct == other.requestedServiceNotAllowedForCardProduct
                        && this.cardAppearsOnTerminalExceptionFile == other.cardAppearsOnTerminalExceptionFile
                        && this.iccDataMissing == other.iccDataMissing
                        && this.expiredApplication == other.expiredApplication
                        && this.declineIfCardExpired == other.declineIfCardExpired
                        && this.processOnlineIfCardExpired == other.processOnlineIfCardExpired
                        && this.applicationNotEffectiveYet == other.applicationNotEffectiveYet) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the flags in declaration order, each as 0 or 1, multiplying by 31 at each step, so
        // the last flag weighs least. If only applicationNotEffectiveYet is true the result is 1;
        // if only processOnlineIfCardExpired is true it is 31; if all are false it is 0. Large
        // results wrap around in int arithmetic, as is usual for hash codes.
        int result = this.isAAC ? 1 : 0;
        result = result * 31 + (this.pidLimitReached ? 1 : 0);
        result = result * 31 + (this.offlineDataAuthenticationWasNotPerformed ? 1 : 0);
        result = result * 31 + (this.cdaFailed ? 1 : 0);
        result = result * 31 + (this.isTC ? 1 : 0);
        result = result * 31 + (this.switchOtherInterfaceIfOdaFailed ? 1 : 0);
        result = result * 31 + (this.processOnlineIfCdaFailed ? 1 : 0);
        result = result * 31 + (this.requestedServiceNotAllowedForCardProduct ? 1 : 0);
        result = result * 31 + (this.cardAppearsOnTerminalExceptionFile ? 1 : 0);
        result = result * 31 + (this.iccDataMissing ? 1 : 0);
        result = result * 31 + (this.expiredApplication ? 1 : 0);
        result = result * 31 + (this.declineIfCardExpired ? 1 : 0);
        result = result * 31 + (this.processOnlineIfCardExpired ? 1 : 0);
        result = result * 31 + (this.applicationNotEffectiveYet ? 1 : 0);
        return result;
    }

    @Override
    @NotNull
    public final String toString() {
        // Lists every flag as name=value in declaration order.
        return "TerminalActionAnalysisData(isAAC=" + this.isAAC + ", pidLimitReached=" + this.pidLimitReached
                + ", offlineDataAuthenticationWasNotPerformed=" + this.offlineDataAuthenticationWasNotPerformed
                + ", cdaFailed=" + this.cdaFailed + ", isTc=" + this.isTC
                + ", switchOtherInterfaceIfOdaFailed=" + this.switchOtherInterfaceIfOdaFailed
                + ", processOnlineIfCdaFailed=" + this.processOnlineIfCdaFailed + ", requestedServiceNotAllowedForCardProduct="
                + this.requestedServiceNotAllowedForCardProduct + ", cardAppearsOnTerminalExceptionFile="
                + this.cardAppearsOnTerminalExceptionFile + ", iccDataMissing=" + this.iccDataMissing + ", expiredApplication="
                + this.expiredApplication + ", declineIfCardExpired=" + this.declineIfCardExpired
                + ", processOnlineIfCardExpired=" + this.processOnlineIfCardExpired + ", applicationNotEffectiveYet="
                + this.applicationNotEffectiveYet + ")";
    }
}
