// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// a transaction's outcome: parameter set, data record and discretionary data.
package com.mastercard.terminalsdk.objects;

import java.util.List;

import com.mastercard.terminalsdk.iso8825.BerTlv;

public class ReaderOutcome {
    private final OutcomeParameterSet outcomeParameterSet;
    private final List<BerTlv> dataRecordContents;
    private final DiscretionaryData discretionaryData;

    public ReaderOutcome(OutcomeParameterSet outcomeParameterSet, List<BerTlv> dataRecordContents, DiscretionaryData discretionaryData) {
        this.outcomeParameterSet = outcomeParameterSet;
        this.dataRecordContents = dataRecordContents;
        this.discretionaryData = discretionaryData;
    }

    public OutcomeParameterSet getOutcomeParameterSet() {
        return outcomeParameterSet;
    }

    public List<BerTlv> getDataRecordContents() {
        return dataRecordContents;
    }

    public DiscretionaryData getDiscretionaryData() {
        return discretionaryData;
    }

    @Override
    public String toString() {
        return "ReaderOutcome{status=" + outcomeParameterSet.getStatus() + ", cvm=" + outcomeParameterSet.getCvm()
                + ", dataRecord=" + dataRecordContents.size() + " objects}";
    }
}
