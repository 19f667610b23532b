package com.talrolio.mpos.sdk.cardreader.entrypoint.model

/** The candidates found on the card for the allowed combinations, in selection order. */
class CandidateList(@JvmField val candidates: List<Candidate>)
