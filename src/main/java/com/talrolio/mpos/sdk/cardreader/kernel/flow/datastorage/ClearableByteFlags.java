/*
 * Holds one flag byte as clearable EMV data. setFlag writes bit ByteInfo.BitIndex.EIGHTH and clear
 * resets the byte through ByteInfo.reset. The byte and hex forms come from ByteInfo and the
 * ClearableEmvData default.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.datastorage;

import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.core.emv.ClearableEmvData;

import org.jetbrains.annotations.NotNull;

public final class ClearableByteFlags implements ClearableEmvData {
    ByteInfo flags = new ByteInfo((byte) 0);
    final int capacity = 31;

    public final void setFlag(boolean useChip) {
        flags.setBitValue(ByteInfo.BitIndex.EIGHTH, useChip);
    }

    @Override
    public void clear() {
        flags.reset();
    }

    @NotNull
    @Override
    public byte[] toByteArray() {
        return flags.toByteArray();
    }

    @NotNull
    @Override
    public String toHexString() {
        return ClearableEmvData.DefaultImpls.toHexString(this);
    }
}
