/*
 * Parses a test configuration's toString with Gson and walks into readerConfiguration. It checks
 * terminal fields, the capability bytes and the first combination of the first transaction type.
 */
package com.talrolio.mpos.sdk;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrolio.mpos.sdk.cardreader.config.TerminalType;

import org.junit.Test;

public class ConfigurationJsonTest {
    @Test
    public void configurationRendersAsJson() {
        // parseString fails unless toString yields valid JSON, and getAsJsonObject then requires
        // an object at the top level.
        JsonObject json = JsonParser.parseString(
                TransactionTest.configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY).toString()).getAsJsonObject();
        JsonObject reader = json.getAsJsonObject("readerConfiguration");
        JsonObject terminal = reader.getAsJsonObject("terminalConfiguration");
        assertEquals("0840", terminal.get("countryCode").getAsString());
        assertEquals("MERCHANT_ATTENDED_ONLINE_ONLY", terminal.get("terminalType").getAsString());
        // Capability bytes E0 F8 C8, one hex string per byte.
        assertEquals("[\"E0\",\"F8\",\"C8\"]", terminal.getAsJsonObject("capabilities").get("byteInfoList").toString());
        // Only index 0 of each array is checked, so that entry must be the combination with the
        // AID and kernel 06.
        JsonObject combination = reader.getAsJsonArray("transactionTypeConfigurations").get(0).getAsJsonObject()
                .getAsJsonArray("combinationConfigurations").get(0).getAsJsonObject();
        assertEquals(TransactionTest.AID, combination.get("applicationIdentifier").getAsString());
        assertEquals("06", combination.get("kernelId").getAsString());
    }
}
