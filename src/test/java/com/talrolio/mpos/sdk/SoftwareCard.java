package com.talrolio.mpos.sdk;

import com.talrolio.mpos.sdk.card.connectors.CardConnector;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A contactless card in software: answers each command APDU (as hex, class byte through the
 * header) with the response the test gave it, and records what it was sent. It is in the field
 * unless the test takes it out; an enabled reader reports it as soon as both are there.
 */
final class SoftwareCard implements CardConnector {
    private final Map<String, Function<String, String>> answers = new LinkedHashMap<>();
    final List<String> received = new ArrayList<>();
    volatile boolean enabled;
    private volatile boolean inField = true;
    private volatile OnConnectionEstablishedCallback callback;

    /** Takes the card out of the field: the reader does not see it until [present]. */
    SoftwareCard away() {
        inField = false;
        return this;
    }

    /** Brings the card into the field: an enabled reader waiting for a card is told. */
    void present() {
        inField = true;
        OnConnectionEstablishedCallback waiting = callback;
        if (enabled && waiting != null) waiting.onConnectionSet();
    }

    /** Answers a command whose hex starts with [commandPrefix] with [response] (status word included). */
    SoftwareCard answer(String commandPrefix, String response) {
        return answer(commandPrefix, command -> response);
    }

    /** Answers a command whose hex starts with [commandPrefix] with what [response] makes of the command (hex). */
    SoftwareCard answer(String commandPrefix, Function<String, String> response) {
        answers.put(commandPrefix, response);
        return this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setOnConnectionEstablishedCallback(OnConnectionEstablishedCallback callback) {
        this.callback = callback;
        if (inField) present();
    }

    @Override
    public byte[] transceive(byte[] command) {
        if (!inField) throw new IllegalStateException("no card in the field");
        StringBuilder hex = new StringBuilder();
        for (byte b : command) hex.append(String.format("%02X", b & 0xFF));
        received.add(hex.toString());
        for (Map.Entry<String, Function<String, String>> answer : answers.entrySet()) {
            if (hex.toString().startsWith(answer.getKey())) {
                return HexExtensionsKt.hexToByteArray(answer.getValue().apply(hex.toString()));
            }
        }
        return HexExtensionsKt.hexToByteArray("6A82"); // file not found
    }

    /** One BER-TLV with a short length, from hex parts. */
    static String tlv(String tag, String... valueParts) {
        String value = String.join("", valueParts);
        int length = value.length() / 2;
        return tag + (length > 127 ? "81" : "") + String.format("%02X", length) + value;
    }

    static String ascii(String text) {
        StringBuilder hex = new StringBuilder();
        for (char c : text.toCharArray()) hex.append(String.format("%02X", (int) c));
        return hex.toString();
    }
}
