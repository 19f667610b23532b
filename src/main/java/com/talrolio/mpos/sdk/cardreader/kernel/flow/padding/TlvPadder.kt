package com.talrolio.mpos.sdk.cardreader.kernel.flow.padding

/** How TlvLengthAdjuster resizes values: [offset] is where a value starts, [padValue] the byte binary values are padded with. */
internal class TlvPadder(val offset: Int = 0, val padValue: Int = 0x00)
