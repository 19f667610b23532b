/*
 * EMV data that can both be written as bytes and wiped in place.
 */
package com.talrolio.mpos.sdk.core.emv

interface ClearableEmvData : Clearable, EmvData
