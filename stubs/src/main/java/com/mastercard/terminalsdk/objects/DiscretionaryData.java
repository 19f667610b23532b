// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// the outcome's discretionary data.
package com.mastercard.terminalsdk.objects;

import java.util.List;

import com.mastercard.terminalsdk.iso8825.BerTlv;

public class DiscretionaryData {
    private final List<BerTlv> additionalInformation;

    public DiscretionaryData(List<BerTlv> additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public List<BerTlv> getAdditionalInformation() {
        return additionalInformation;
    }
}
