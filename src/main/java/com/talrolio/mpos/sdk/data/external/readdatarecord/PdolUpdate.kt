package com.talrolio.mpos.sdk.data.external.readdatarecord

/** Values the host gives for data objects of the card's PDOL. */
class PdolUpdate
