/*
 * The TLV list that ApduResponse2.getParsedData returns, empty when no content was set.
 */
package com.talrolio.mpos.sdk.card.apdu.response

import com.talrolio.mpos.sdk.core.emv.tlv.Tlv

class ApduResponseData(@JvmField val tlvs: List<Tlv>)
