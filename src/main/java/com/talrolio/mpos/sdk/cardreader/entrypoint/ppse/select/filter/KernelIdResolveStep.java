/*
 * Chain handler that decides which kernel identifier a configuration and entry pair uses, and
 * drops the pair when none is found. It starts from the kernel identifier in the directory entry
 * and falls back to the configured kernel id when the card sent none. When the card value has an
 * unusable length or starts with zero, it uses the kernel that KnownKernel maps from the
 * configuration's AID instead. A non-empty result is stored as hex in kernelId and the chain
 * proceeds; an empty one completes the chain.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.filter;

import com.talrolio.mpos.sdk.chain.ChainHandler;
import com.talrolio.mpos.sdk.chain.Emitter;
import com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.candidate.KernelCandidate;
import com.talrolio.mpos.sdk.core.extensions.ByteArrayExtensionsKt;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;

import kotlin.collections.ArraysKt;

public final class KernelIdResolveStep implements ChainHandler {
    private final int maxLength = 8;
    /**
     * Byte.MIN_VALUE is 0x80, bit 8 of the first byte, and bit7mask is its complement 0x7F.
     */
    private final byte flag = Byte.MIN_VALUE;
    private final byte bit7mask = (byte) (~Byte.MIN_VALUE);
    private final byte expectedByte = 0;
    private final int minLength = 3;
    private final int exactLength = 2;

    private final boolean hasFlag(byte b) {
        byte b2 = this.flag;
        return (byte) (b & b2) == b2;
    }

    @Override
    public final void handle(Emitter emitter, Object obj) {
        KernelCandidate kernelCandidate = (KernelCandidate) obj;
        byte[] content = kernelCandidate.entry.kernelIdentifier.getContent();
        if (content == null) {
            content = new byte[0];
        }
        Byte byteOrNull = ArraysKt.firstOrNull(content);
        // First byte, or 0 when the identifier is absent or empty.
        byte byteValue = (byte) (byteOrNull != null ? byteOrNull.byteValue() : 0);
        // Without a kernel identifier from the card, the configured kernel of the combination is used
        if (kernelCandidate.entry.kernelIdentifier.getContent() == null && kernelCandidate.configuration.getKernelId().length() > 0) {
            String kernelId = kernelCandidate.configuration.getKernelId();
            kernelCandidate.configuration.getApplicationIdentifier();
            content = HexExtensionsKt.hexToByteArray(kernelId);
        } else {
            // Lengths 0, 2 or above 8, or a first byte of 0x00, switch to the kernel mapped from
            // the configuration's AID; for example, a 2-byte value such as 02 00 takes this path.
            if (content.length == 0 || content.length == this.exactLength || content.length > this.maxLength || ArraysKt.first(content) == this.expectedByte) {
                content = KnownKernel.Companion.fromAid(kernelCandidate.configuration.getApplicationIdentifier()).kernelId;
            } else if (hasFlag(byteValue)) {
                if (hasFlag(byteValue)) {
                    byte[] trimmed = (byte) (ArraysKt.first(content) & this.bit7mask) == this.expectedByte ? new byte[0] : content;
                    if (content.length >= this.minLength) {
                        content = trimmed;
                    } else {
                        content = new byte[0];
                    }
                } else {
                    content = new byte[0];
                }
            } else {
                // With bit 8 clear, the card value is kept unchanged; for example, a 1-byte 03 or
                // a 3-byte 01 02 03.
                String contentHex = kernelCandidate.getContentHex();
                if ((byte) (ArraysKt.first(content) & this.bit7mask) == this.expectedByte) {
                    content = KnownKernel.Companion.fromAid(contentHex).kernelId;
                }
            }
        }
        // Empty means no kernel could be resolved, so the pair is dropped before the later filter
        // and collect steps.
        if (content.length == 0) {
            emitter.complete();
            return;
        }
        // Stored as hex for the later steps of the chain.
        kernelCandidate.kernelId = ByteArrayExtensionsKt.toHexString(content);
        emitter.proceed(kernelCandidate);
    }
}
