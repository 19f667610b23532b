/*
 * Chain handler that stops processing a configuration and entry pair when its content hex holds
 * fewer than minimumLength bytes, and passes the pair on otherwise.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.filter;

import com.talrolio.mpos.sdk.chain.ChainHandler;
import com.talrolio.mpos.sdk.chain.Emitter;
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.candidate.KernelCandidate;

/**
 * Drops a pair whose ADF name is shorter than five bytes.
 */
public final class AidLengthCheckStep implements ChainHandler {
    private final int minimumLength = 5;

    @Override
    public final void handle(Emitter emitter, Object obj) {
        KernelCandidate kernelCandidate = (KernelCandidate) obj;
        // Two hex digits make one byte: a 4-byte value gives 8 characters, 8 / 2 = 4 < 5, so the
        // chain completes without proceeding.
        if (kernelCandidate.getContentHex().length() / 2 < this.minimumLength) {
            kernelCandidate.configuration.getApplicationIdentifier();
            emitter.complete();
            return;
        }
        emitter.proceed(kernelCandidate);
    }
}
