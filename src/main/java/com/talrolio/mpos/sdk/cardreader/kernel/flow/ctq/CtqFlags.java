/*
 * Reads one byte through EmvByteInfoList and keeps its bits five to eight as booleans, plus
 * combinations of them. For any byte, exactly one of seventhAndEighthSet, onlyEighthSet,
 * onlySeventhSet and neitherSet is true.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.ctq;

import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.core.emv.EmvByteInfoList;

import org.jetbrains.annotations.Nullable;

public final class CtqFlags extends EmvByteInfoList {

    private final boolean eighthBit;
    private final boolean seventhBit;
    private final boolean sixthBit;
    private final boolean fifthBit;
    private final boolean seventhAndEighthSet;
    public final boolean onlyEighthSet;
    public final boolean onlySeventhSet;
    public final boolean neitherSet;
    private final boolean fifthAndSixthClear;

    public CtqFlags(@Nullable byte[] raw) {
        super(raw,1);
        fifthBit = byteInfo.getBitValue(ByteInfo.BitIndex.FIFTH);
        sixthBit = byteInfo.getBitValue(ByteInfo.BitIndex.SIXTH);
        seventhBit = byteInfo.getBitValue(ByteInfo.BitIndex.SEVENTH);
        eighthBit = byteInfo.getBitValue(ByteInfo.BitIndex.EIGHTH);
        seventhAndEighthSet = seventhBit && eighthBit;
        onlyEighthSet = !seventhBit && eighthBit;
        onlySeventhSet = seventhBit && !eighthBit;
        neitherSet = !seventhBit && !eighthBit;
        fifthAndSixthClear = !fifthBit && !sixthBit;
    }

    /**
     * This initializer runs after super(raw,1) and before the constructor body, so byteInfo is
     * ready when the bits are read. For example, bit eight set and bit seven clear gives
     * onlyEighthSet true and the other three pairs false.
     */
    private final ByteInfo byteInfo = getByteInfoList()
            .get(0);

}
