/*
 * Carries a byte array as-is; GetDataResponse keeps one as its content.
 */
package com.talrolio.mpos.sdk.card.apdu.raw

class RawResponse(val bytes: ByteArray)
