/*
 * Pairs a TLV with the format its value is read in.
 */
package com.talrolio.mpos.sdk.core.emv.tlv

class TlvValueFormat(val tlv: Tlv, val format: ValueFormat)
