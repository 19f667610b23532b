// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// the library's configuration: the providers it works with, the card interface and profile chosen, and terminal
// data objects set by update. This stand-in holds one profile: the configuration its resource provider gives.
package com.mastercard.terminalsdk;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mastercard.terminalsdk.exception.ConfigurationException;
import com.mastercard.terminalsdk.exception.LibraryCheckedException;
import com.mastercard.terminalsdk.exception.ReaderBusyException;
import com.mastercard.terminalsdk.iso8825.BerTlv;
import com.mastercard.terminalsdk.listeners.CardCommunicationProvider;
import com.mastercard.terminalsdk.listeners.DisplayProvider;
import com.mastercard.terminalsdk.listeners.ResourceProvider;
import com.mastercard.terminalsdk.listeners.TransactionOutcomeObserver;
import com.mastercard.terminalsdk.listeners.TransactionProcessLogger;
import com.mastercard.terminalsdk.listeners.UnpredictableNumberProvider;

public class ConfigurationInterface {
    TransactionProcessLogger logger;
    CardCommunicationProvider[] cardCommunication = new CardCommunicationProvider[0];
    TransactionOutcomeObserver observer;
    ResourceProvider resourceProvider;
    UnpredictableNumberProvider unpredictableNumberProvider;
    DisplayProvider displayProvider;
    CardCommunicationProvider selectedInterface;
    String profile;
    final Map<Integer, byte[]> terminalData = new LinkedHashMap<>();
    private TransactionInterface transaction;

    ConfigurationInterface() {}

    public ConfigurationInterface withLogger(TransactionProcessLogger logger) {
        this.logger = logger;
        return this;
    }

    public ConfigurationInterface withCardCommunication(CardCommunicationProvider[] providers) {
        this.cardCommunication = providers.clone();
        return this;
    }

    public ConfigurationInterface withTransactionObserver(TransactionOutcomeObserver observer) {
        this.observer = observer;
        return this;
    }

    public ConfigurationInterface withResourceProvider(ResourceProvider provider) {
        this.resourceProvider = provider;
        return this;
    }

    public ConfigurationInterface withUnpredictableNumberProvider(UnpredictableNumberProvider provider) {
        this.unpredictableNumberProvider = provider;
        return this;
    }

    public ConfigurationInterface withMessageDisplayProvider(DisplayProvider provider) {
        this.displayProvider = provider;
        return this;
    }

    /** A transaction front end over this configuration; refused while a transaction runs or a provider is missing. */
    public TransactionInterface initializeLibrary() throws LibraryCheckedException, ReaderBusyException {
        if (transaction != null && transaction.isRunning()) {
            throw new ReaderBusyException("a transaction is running");
        }
        if (observer == null || resourceProvider == null || unpredictableNumberProvider == null || cardCommunication.length == 0) {
            throw new LibraryCheckedException("library not configured");
        }
        selectedInterface = cardCommunication[0];
        terminalData.clear();
        transaction = new TransactionInterface(this);
        return transaction;
    }

    /** Chooses the card interface by its description. */
    public void setInterface(String description) throws ConfigurationException {
        for (CardCommunicationProvider provider : cardCommunication) {
            if (provider.getDescription().equals(description)) {
                selectedInterface = provider;
                return;
            }
        }
        throw new ConfigurationException("no card interface " + description);
    }

    public void selectProfile(String name) throws ConfigurationException {
        if (name == null) {
            throw new ConfigurationException("no profile name");
        }
        profile = name;
    }

    /** Sets terminal data objects; a value outside its tag's length range is refused. */
    public void update(BerTlv[] objects) throws ConfigurationException {
        for (BerTlv tlv : objects) {
            if (!tlv.getTag().accepts(tlv.getRawBytes().length)) {
                throw new ConfigurationException("bad length for " + tlv.getTag());
            }
            terminalData.put(tlv.getTag().getId(), tlv.getRawBytes());
        }
    }
}
