/*
 * Defines the NFC card I/O contract: callers pick card types, start detection with an event
 * listener, then exchange raw bytes through transceiveNfcData, which may throw IOException.
 * NFCCardType describes each type by the tech class names a tag must report.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.intf;

import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public interface INFCCardIOMethod {
    void setCardTypes(List<NFCCardType> types);
    void startCardDetection(@NonNull NFCCardIOEvents events, @NonNull List<NFCCardType> types);
    byte[] transceiveNfcData(byte[] data) throws IOException;
    void registerEvents(NFCCardIOEvents events);
    public enum NFCCardType {
        NfcA(Arrays.asList(NfcA.class.getName(), IsoDep.class.getName())),
        NfcB(Arrays.asList(NfcB.class.getName(), IsoDep.class.getName()));

        private List<String> techList = null;
        private NFCCardType(List<String> list) {
            this.techList = list;
        }

        /**
         * Returns true only when the given list holds every required tech name, ignoring order and
         * extra names. Null, empty or shorter lists fail early, so for NfcA a list of NfcA, IsoDep
         * and Ndef names matches but one holding only NfcA does not.
         */
        public boolean matchesTechList(List<String> list) {
            if (list == null) {
                return false;
            }

            if (list.isEmpty() || (list.size() < this.techList.size())) {
                return false;
            }

            for (String item: this.techList) {
                if (!list.contains(item)) {
                    return false;
                }
            }

            return true;
        }

        public List<String> getTechList() {
            return this.techList;
        }
    }

    interface NFCCardIOEvents {
        void onCardPresenceChanged(boolean isPresent);
        void onCardDetected();
    }
}
