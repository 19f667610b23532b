package com.talrolio.mpos.sdk;

import static com.talrolio.mpos.sdk.SoftwareCard.ascii;
import static com.talrolio.mpos.sdk.SoftwareCard.tlv;
import static org.junit.Assert.assertEquals;

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse2;
import com.talrolio.mpos.sdk.cardreader.config.CombinationConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.EntryPointConfigurationData;
import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalCapabilitiesQualifiers;
import com.talrolio.mpos.sdk.cardreader.config.TerminalConfiguration;
import com.talrolio.mpos.sdk.cardreader.config.TerminalTransactionQualifiers;
import com.talrolio.mpos.sdk.cardreader.config.TerminalType;
import com.talrolio.mpos.sdk.cardreader.config.TransactionTypeConfiguration;
import com.talrolio.mpos.sdk.cardreader.entrypoint.state.EntryPointState;
import com.talrolio.mpos.sdk.config.MPosConfiguration;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.data.Amount;
import com.talrolio.mpos.sdk.core.extensions.ByteArrayExtensionsKt;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.engine.FlowEngine;
import com.talrolio.mpos.sdk.transaction.TransactionData;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.outcome.CardholderVerificationMethod;
import com.talrolio.mpos.sdk.transaction.outcome.OutcomeParameters;
import com.talrolio.mpos.sdk.transaction.outcome.TryAgainOutcomeType;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.stream.Collectors;

import org.junit.Test;

public class TransactionTest {
    static final String AID = "A0000001523010";

    static MPosConfiguration configuration(TerminalType terminalType) {
        return configuration(terminalType, (String) null);
    }

    /** One purchase combination (the AID with kernel 06) with the terminal transaction qualifiers [ttq]. */
    static MPosConfiguration configuration(TerminalType terminalType, String ttq) {
        EntryPointConfigurationData entryPoint = ttq == null ? null : new EntryPointConfigurationData(null, null, null,
                null, null, null, null, new TerminalTransactionQualifiers(ttq), null);
        return configuration(terminalType, new CombinationConfiguration(AID, "06", entryPoint,
                false, false, false, false, null));
    }

    /** The purchase [combination] alone on the test terminal of [terminalType]. */
    static MPosConfiguration configuration(TerminalType terminalType, CombinationConfiguration combination) {
        TerminalConfiguration terminal = new TerminalConfiguration("0840",
                new TerminalCapabilitiesQualifiers("E0F8C8"), terminalType, "TERM0001", "0001",
                Collections.emptyList(), null, null, null, null);
        return new MPosConfiguration(new ReaderConfiguration(terminal,
                Collections.singletonList(new TransactionTypeConfiguration(TransactionType.PURCHASE,
                        Collections.singletonList(combination))), Collections.emptyMap()));
    }

    static SoftwareCard card() {
        return fciCard(tlv("50", ascii("CARD")) + tlv("9F38", "9F02069F1A025F2A029C019A039F3704"));
    }

    /** A card with the AID whose FCI proprietary template holds [template] (hex TLVs); it answers only the two SELECTs. */
    static SoftwareCard fciCard(String template) {
        String ppse = tlv("6F", tlv("84", ascii("2PAY.SYS.DDF01")), tlv("A5", tlv("BF0C",
                tlv("61", tlv("4F", AID), tlv("50", ascii("CARD")), tlv("87", "01"), tlv("9F2A", "06"))))) + "9000";
        return new SoftwareCard()
                .answer("00A404000E" + ascii("2PAY.SYS.DDF01"), ppse)
                .answer("00A4040007" + AID, tlv("6F", tlv("84", AID), tlv("A5", template)) + "9000");
    }

    /** The card data a valid card keeps in its record (SFI 1, record 1): track 2, PAN, dates 2024-2028, versions, usage control. */
    static final String RECORD = tlv("70", tlv("57", "6011000000000004D28122011234"), tlv("5A", "6011000000000004"),
            tlv("5F34", "01"), tlv("5F25", "240101"), tlv("5F24", "281231"), tlv("9F08", "0001"), tlv("9F07", "FF00"),
            tlv("5F28", "0840")) + "9000";

    /** A card answering GET PROCESSING OPTIONS with [cid] and [cpr], the AFL naming one record, [extra] TLVs. */
    static SoftwareCard card(String cid, String cpr, String... extra) {
        String gpo = tlv("77", tlv("82", "1980"), tlv("94", "08010100"), tlv("9F36", "0001"), tlv("9F10", "0110A00000"),
                tlv("9F26", "1122334455667788"), tlv("9F27", cid), tlv("9F71", cpr), String.join("", extra)) + "9000";
        return card().answer("80A8", gpo).answer("00B2010C", RECORD);
    }

    private FlowEngine engine;

    private int run(SoftwareCard card, String ttq) {
        engine = new FlowEngine(configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY, ttq), card);
        return engine.run(purchase());
    }

    /** A purchase of 12.34 USD on 14 Dec 2026. */
    private static TransactionData purchase() {
        return new TransactionData(TransactionType.PURCHASE,
                new Amount(new BigDecimal("12.34"), Currency.getInstance("USD")), null,
                new GregorianCalendar(2026, Calendar.DECEMBER, 14, 12, 0).getTime());
    }

    private String tvr() {
        return ByteArrayExtensionsKt.toHexString(engine.getTransaction().getProcessingData().getByteInfoFlags().toByteArray());
    }

    private CardholderVerificationMethod cvm() {
        OutcomeParameters outcome = engine.getTransaction().getProcessingData().outcomeParameters;
        return outcome == null ? null : outcome.getCvm();
    }

    @Test
    public void selectsTheCardApplicationFromThePpse() {
        SoftwareCard card = card();
        FlowEngine engine = new FlowEngine(configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY), card);

        int result = engine.run(new TransactionData(TransactionType.PURCHASE,
                new Amount(new BigDecimal("12.34"), Currency.getInstance("USD"))));

        // The card refuses GET PROCESSING OPTIONS (6A82): the kernel fails after the selection.
        assertEquals(ResultCodes.FAILED, result);
        assertEquals("00A404000E325041592E5359532E444446303100", card.received.get(0));
        assertEquals("00A4040007A000000152301000", card.received.get(1));
        assertEquals(AID, ByteArrayExtensionsKt.toHexString(
                engine.getTransaction().getFlowData().getSelectedResponse().fciTemplate.getDfName().getContent()));
    }

    @Test
    public void getProcessingOptionsSendsThePdolData() {
        SoftwareCard card = card().answer("80A80000",
                tlv("77", tlv("82", "1980"), tlv("94", "08010100"), tlv("9F27", "80")) + "9000");
        run(card, null);
        TransactionNode.Transaction transaction = engine.getTransaction();

        // PDOL 9F02 06, 9F1A 02, 5F2A 02, 9C 01, 9A 03, 9F37 04: amount 12.34, country and currency
        // 840, purchase, 14 Dec 2026, then the 4-byte unpredictable number; 83 template, Le 00.
        String gpo = card.received.get(2);
        assertEquals("80A800001483120000000012340840084000261214", gpo.substring(0, 42));
        assertEquals(ByteArrayExtensionsKt.toHexString(transaction.getProcessingData().getUnpredictableNumber()) + "00",
                gpo.substring(42));
        ApduResponse2 response = transaction.getProcessingData().cardResponse;
        assertEquals(Arrays.asList(new Tlv("82", "1980"), new Tlv("94", "08010100"), new Tlv("9F27", "80")),
                response.getParsedData().tlvs);
        // The answer lacks the mandatory ATC (9F36): card data error before any record is read.
        assertEquals(Integer.valueOf(ResultCodes.CARD_DATA_ERROR), transaction.getResultCode());
        assertEquals(3, card.received.size());
    }

    @Test
    public void onlineRequestWithOnlinePin() {
        // TTQ: online cryptogram and CVM required, online PIN supported; CPR: online PIN required; CID 80 (ARQC).
        SoftwareCard card = card("80", "8000");

        assertEquals(ResultCodes.ONLINE_REQUEST, run(card, "26C00000"));
        assertEquals("00B2010C00", card.received.get(3));
        assertEquals(4, card.received.size());
        assertEquals(CardholderVerificationMethod.ONLINE_PIN, cvm());
        // TVR byte 1 bit 8: offline data authentication not performed (the card gave no signed
        // data); byte 3 bit 3: online PIN entered.
        assertEquals("8000040000", tvr());
        // The card was asked for, then its records were read.
        assertEquals(Arrays.asList(UiRequest.MessageIdentifier.PRESENT_CARD, UiRequest.MessageIdentifier.CARD_READ_OK_REMOVE_CARD),
                engine.getTransaction().getUiRequests().stream().map(UiRequest::getIdentifier).collect(Collectors.toList()));
    }

    @Test
    public void theRunWaitsForTheCard() {
        // The card comes into the field once the reader is enabled: it is read.
        SoftwareCard card = card("80", "8000").away();
        Thread field = new Thread(() -> {
            while (!card.enabled) Thread.onSpinWait();
            card.present();
        });
        field.setDaemon(true);
        field.start();
        assertEquals(ResultCodes.ONLINE_REQUEST, run(card, "26C00000"));
        assertEquals(4, card.received.size());
        // The reader is disabled at the end.
        assertEquals(false, card.enabled);

        // No card within the wait (here 200 ms): cancelled, nothing sent.
        SoftwareCard none = card("80", "8000").away();
        engine = new FlowEngine(configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY, "26C00000"), none);
        engine.setEntryPointState(new EntryPointState(null, null, null, false, 200));
        assertEquals(ResultCodes.CANCELLED, engine.run(purchase()));
        assertEquals(0, none.received.size());
    }

    @Test
    public void amountAtTheCvmRequiredLimitSendsTtqWithCvmRequired() {
        // Reader CVM required limit 10.00, the amount 12.34: TTQ 22000000 goes with byte 2 bit 7 (CVM required).
        EntryPointConfigurationData cvmLimit = new EntryPointConfigurationData(null, null, null, null, null,
                new Amount(new BigDecimal("10.00"), Currency.getInstance("USD")), null,
                new TerminalTransactionQualifiers("22000000"), null);
        SoftwareCard card = fciCard(tlv("9F38", "9F6604"));
        engine = new FlowEngine(configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY,
                new CombinationConfiguration(AID, "06", cvmLimit, false, false, false, false, null)), card);
        engine.run(purchase());
        assertEquals("80A8000006830422400000", card.received.get(2).substring(0, 22));
    }

    @Test
    public void tornTransactionIsRecoveredFromTheEnginesLog() {
        // Card and combination support tearing recovery (card feature descriptor byte 1 b3, version 02).
        String fci = tlv("50", ascii("CARD")) + tlv("9F38", "9F02069F1A025F2A029C019A039F3704")
                + tlv("BF0C", tlv("9F5C", "04000000") + tlv("9F5D", "02"));
        SoftwareCard card = card("80", "8000").answer("00A4040007" + AID, tlv("6F", tlv("84", AID), tlv("A5", fci)) + "9000")
                .answer("00B2010C", command -> {
                    throw new IllegalStateException("card removed");
                });
        EntryPointConfigurationData entryPoint = new EntryPointConfigurationData(null, null, null, null, null, null, null,
                new TerminalTransactionQualifiers("26C00000"), null);
        engine = new FlowEngine(configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY,
                new CombinationConfiguration(AID, "06", entryPoint, false, false, false, true, null)), card);

        // Removed after GET PROCESSING OPTIONS: present it again.
        assertEquals(ResultCodes.TRY_AGAIN, engine.run(purchase()));
        assertEquals(false, engine.getTransaction().getProcessingData().tearingFromLog);
        // The same card again: the transaction is restored from the engine's log and goes on.
        card.answer("00B2010C", RECORD);
        assertEquals(ResultCodes.ONLINE_REQUEST, engine.run(purchase()));
        assertEquals(true, engine.getTransaction().getProcessingData().tearingFromLog);
    }

    /*
     * Offline data authentication keys in the EMV Book 2 formats, made with python (exponent 3 for
     * all): a 768-bit certification authority key (RID A000000152, index F1) signed the issuer
     * certificate (704-bit issuer key, issuer identifier 6011, expiry 12/49), the issuer key signed
     * the ICC certificate (640-bit ICC key, PAN 6011000000000004) over record 1 and the AIP 1980.
     */
    static final String CA_MODULUS = "C57A4607640902509A1334CDFBD31237A89AA8B81C1ADF7038A8FEFE8D46948D13008D1015A44B744B86A9D74F99E424019B9A2DE7E3A10097809F40FBE6BF12507B5EC3E4F4072FE3B3103C9AA3131FF49E6350DC725C277C33C7392C735B69";
    static final String ISSUER_CERTIFICATE = "0904DCBDAF83C40D8A3EE1DE3773AE3D01124D6512E08F7D2CA2597D74513C34559D5CF0D5711B5B1F871B60B6955C430DA20062F8531FF6F489D3056A97D9C3F9BCB821C3E293E2F913E1EB2ADF59F711E574C0DF630D7FEA3971D38B60C1C5";
    static final String ISSUER_REMAINDER = "C77CE5F3FEB8A5ECE11C3E2AF94AA4380EC5B83707CBC200311A5673";
    static final String ICC_CERTIFICATE = "8CBB56EB16CC1CAE9AD71146039795C9CD9779D2AF79DC886D4FDFB91B70DEC8A2F7F4DB230B64E1F1495896B0C8808ED66123218CBF78CF3A6335DDBA5363FE14046380B136511C14AF4A341E8A9BB21397AD2E6727E298";
    static final String ICC_REMAINDER = "3AC63B034431AD01F017408DFD11B5489A2A7583BDA6BBE83124562EE1540A007F67";
    static final String ICC_MODULUS = "DDD0D65CAA42ECA46454BACD40D3DF5543D09569010EEB6321541AC546F60D838F702071816EB9CEF42EAC3935133AC63B034431AD01F017408DFD11B5489A2A7583BDA6BBE83124562EE1540A007F67";
    static final String ICC_PRIVATE_EXPONENT = "93E08EE87181F31842E32733808D3F8E2D35B8F0AB5F47976B8D672E2F4EB3AD0A4AC04BAB9F2688BA593EBB6E141B79EB0667384932C7B51D4552E8F0EC8950A5B25D62BF7936146559E235AEACB81B";

    /**
     * A card that signs its GPO answer (CID 40 = TC, CPR [cpr]) with its ICC key: signed dynamic
     * application data format 05 over the PDOL data, its other answer TLVs and the unpredictable
     * number. With [tamper] the card sends another ATC (9F36) than the one it signed. Record 1 (signed static data, 9F4A
     * lists the AIP), records 2 and 3 hold the CA key index and the certificates.
     */
    static SoftwareCard odaCard(String cpr, boolean tamper) {
        String record1 = tlv("70", tlv("57", "6011000000000004D28122011234"), tlv("5A", "6011000000000004"),
                tlv("5F34", "01"), tlv("5F25", "240101"), tlv("5F24", "281231"), tlv("9F08", "0001"),
                tlv("9F07", "FF00"), tlv("5F28", "0840"), tlv("9F4A", "82")) + "9000";
        String record2 = tlv("70", tlv("8F", "F1"), tlv("90", ISSUER_CERTIFICATE), tlv("92", ISSUER_REMAINDER),
                tlv("9F32", "03")) + "9000";
        String record3 = tlv("70", tlv("9F46", ICC_CERTIFICATE), tlv("9F47", "03"), tlv("9F48", ICC_REMAINDER)) + "9000";
        String answerTlvs = tlv("82", "1980") + tlv("94", "08010301") + tlv("9F36", "0001") + tlv("9F10", "0110A00000")
                + tlv("9F26", "1122334455667788") + tlv("9F27", "40") + tlv("9F71", cpr);
        return card().answer("00B2010C", record1).answer("00B2020C", record2).answer("00B2030C", record3)
                .answer("80A80000", command -> {
                    // 80A80000 Lc 83 L <PDOL data> 00; the PDOL data ends with the unpredictable number.
                    int length = Integer.parseInt(command.substring(12, 14), 16);
                    String pdolData = command.substring(14, 14 + 2 * length);
                    String unpredictableNumber = pdolData.substring(pdolData.length() - 8);
                    String dynamicData = "08" + "0102030405060708" + "40" + "1122334455667788"
                            + sha1(pdolData + answerTlvs);
                    String signed = "0501" + String.format("%02X", dynamicData.length() / 2) + dynamicData
                            + "BB".repeat(80 - dynamicData.length() / 2 - 25);
                    String recovered = "6A" + signed + sha1(signed + unpredictableNumber) + "BC";
                    // The signature in the 80 bytes of the ICC modulus (leading zeros kept).
                    String sdad = String.format("%160s", new BigInteger(recovered, 16).modPow(
                            new BigInteger(ICC_PRIVATE_EXPONENT, 16), new BigInteger(ICC_MODULUS, 16)).toString(16)).replace(' ', '0');
                    String sent = tamper ? answerTlvs.replace(tlv("9F36", "0001"), tlv("9F36", "0002")) : answerTlvs;
                    return tlv("77", sent, tlv("9F4B", sdad)) + "9000";
                });
    }

    static String sha1(String hex) {
        try {
            return ByteArrayExtensionsKt.toHexString(MessageDigest.getInstance("SHA-1")
                    .digest(HexExtensionsKt.hexToByteArray(hex)));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    private int runWithCaKey(SoftwareCard card, String ttq) {
        return runWithCaKey(card, ttq, CA_MODULUS);
    }

    private int runWithCaKey(SoftwareCard card, String ttq, String caModulus) {
        ReaderConfiguration reader = configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY, ttq).getReaderConfiguration();
        engine = new FlowEngine(new MPosConfiguration(new ReaderConfiguration(reader.getTerminalConfiguration(),
                reader.getTransactionTypeConfigurations(), Collections.singletonMap("A000000152",
                        Collections.singletonList(new TerminalCAPublicKey("F1", caModulus, "03", null))))), card);
        return engine.run(new TransactionData(TransactionType.PURCHASE,
                new Amount(new BigDecimal("12.34"), Currency.getInstance("USD")), null,
                new GregorianCalendar(2026, Calendar.DECEMBER, 14, 12, 0).getTime()));
    }

    @Test
    public void approvedOfflineWithSignature() {
        // TTQ: signature supported, no online cryptogram required; CPR: signature required; CID 40
        // (TC) signed by the card: offline data authentication passes, nothing in the TVR.
        SoftwareCard card = odaCard("4000", false);

        assertEquals(ResultCodes.DEFAULT, runWithCaKey(card, "22000000"));
        assertEquals("0000000000", tvr());
        assertEquals(CardholderVerificationMethod.SIGNATURE, cvm());
        assertEquals(UiRequest.MessageIdentifier.APPROVED_PLEASE_SIGN,
                engine.getTransaction().getProcessingData().outcomeParameters.getUiRequestOnOutcome().getIdentifier());
    }

    @Test
    public void issuerIdentifierOfEightDigitsPassesOfflineDataAuthentication() throws Exception {
        // The issuer certificate again with the issuer identifier 60110000 (8 digits, no F padding),
        // signed by a new certification authority key.
        String recovered = new BigInteger(ISSUER_CERTIFICATE, 16).modPow(BigInteger.valueOf(3),
                new BigInteger(CA_MODULUS, 16)).toString(16).toUpperCase();
        String body = "02" + "60110000" + recovered.substring(12, recovered.length() - 42);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(new RSAKeyGenParameterSpec(768, BigInteger.valueOf(3)));
        RSAPrivateKey ca = (RSAPrivateKey) generator.generateKeyPair().getPrivate();
        String certificate = String.format("%192s", new BigInteger("6A" + body + sha1(body + ISSUER_REMAINDER + "03") + "BC", 16)
                .modPow(ca.getPrivateExponent(), ca.getModulus()).toString(16)).replace(' ', '0');
        SoftwareCard card = odaCard("4000", false).answer("00B2020C", tlv("70", tlv("8F", "F1"), tlv("90", certificate),
                tlv("92", ISSUER_REMAINDER), tlv("9F32", "03")) + "9000");

        assertEquals(ResultCodes.DEFAULT, runWithCaKey(card, "22000000", ca.getModulus().toString(16)));
        assertEquals("0000000000", tvr());
    }

    @Test
    public void failedOfflineDataAuthentication() {
        // The card's answer is not the data it signed: TVR byte 1 bit 3 (CDA failed); the TC then goes
        // online as the CPR asks (byte 2 bit 7).
        assertEquals(ResultCodes.ONLINE_REQUEST, runWithCaKey(odaCard("4040", true), "22000000"));
        assertEquals("0400000000", tvr());
        // Without that CPR bit the TC stands.
        assertEquals(ResultCodes.DEFAULT, runWithCaKey(odaCard("4000", true), "22000000"));
        assertEquals("0400000000", tvr());
        // Without the certification authority key: also TVR byte 1 bit 6 (ICC data missing), declined.
        assertEquals(ResultCodes.DECLINED, run(odaCard("4000", false), "22000000"));
        assertEquals("2400000000", tvr());
    }

    @Test
    public void signedDataWithALongLengthByteFailsOfflineDataAuthentication() {
        // The signed dynamic application data recovers to format 05 with an ICC dynamic data length
        // byte C0 (192, more than the 80-byte block holds), as a wrong key gives: TVR byte 1 bit 3
        // (CDA failed), the TC stands (CPR 4000).
        String recovered = "6A" + "0501C0" + "BB".repeat(55) + sha1("0501C0" + "BB".repeat(55)) + "BC";
        byte[] signature = new BigInteger(recovered, 16).modPow(new BigInteger(ICC_PRIVATE_EXPONENT, 16),
                new BigInteger(ICC_MODULUS, 16)).toByteArray();
        String sdad = ByteArrayExtensionsKt.toHexString(Arrays.copyOfRange(signature, signature.length - 80, signature.length));
        String gpo = tlv("77", tlv("82", "1980"), tlv("94", "08010301"), tlv("9F36", "0001"), tlv("9F10", "0110A00000"),
                tlv("9F26", "1122334455667788"), tlv("9F27", "40"), tlv("9F71", "4000"), tlv("9F4B", sdad)) + "9000";

        assertEquals(ResultCodes.DEFAULT, runWithCaKey(odaCard("4000", false).answer("80A80000", gpo), "22000000"));
        assertEquals("0400000000", tvr());
    }

    @Test
    public void declined() {
        // CID 00 (AAC).
        assertEquals(ResultCodes.DECLINED, run(card("00", "0000"), "26C00000"));

        // A TC from a card whose PAN is on the terminal exception file: TVR byte 1 bit 5, declined.
        MPosConfiguration base = configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY, "22000000");
        ReaderConfiguration reader = base.getReaderConfiguration();
        TerminalConfiguration terminal = reader.getTerminalConfiguration();
        engine = new FlowEngine(new MPosConfiguration(new ReaderConfiguration(new TerminalConfiguration(
                terminal.getCountryCode(), terminal.getCapabilities(), terminal.getTerminalType(), "TERM0001", "0001",
                Collections.singletonList("6011000000000004"), null, null, null, null),
                reader.getTransactionTypeConfigurations(), Collections.emptyMap())),
                card("40", "0000", tlv("9F4B", "0102030405060708")));
        assertEquals(ResultCodes.DECLINED, engine.run(new TransactionData(TransactionType.PURCHASE,
                new Amount(new BigDecimal("12.34"), Currency.getInstance("USD")), null,
                new GregorianCalendar(2026, Calendar.DECEMBER, 14, 12, 0).getTime())));
        // TVR byte 1: card on the exception file (b5); no CA key for its signed data: CDA failed (b3), ICC data missing (b6).
        assertEquals("3400000000", tvr());
    }

    @Test
    public void tryAnotherInterfaceWhenOfflineDataAuthenticationWasNotPerformed() {
        // No AFL: the card data is in the GPO answer. TC, but no ODA was performed and the CPR
        // (byte 2 bit 6) asks to switch interface then.
        String gpo = tlv("77", tlv("82", "1980"), tlv("9F36", "0001"), tlv("9F10", "0110A00000"),
                tlv("9F26", "1122334455667788"), tlv("9F27", "40"), tlv("9F71", "0020"), tlv("9F4B", "0102030405060708"),
                tlv("57", "6011000000000004D28122011234"), tlv("5F34", "01"), tlv("5F25", "240101"), tlv("9F08", "0001")) + "9000";
        SoftwareCard card = card().answer("80A80000", gpo);

        assertEquals(ResultCodes.TRY_ANOTHER_INTERFACE, run(card, "22000000"));
        assertEquals(3, card.received.size());
        assertEquals(UiRequest.MessageIdentifier.CARD_READ_OK_REMOVE_CARD,
                engine.getTransaction().getUiRequests().get(1).getIdentifier());
    }

    @Test
    public void tryAgainWhenTheCardAsksForVerificationOnThePhone() {
        // GPO refused with 6986 (conditions of use not satisfied).
        assertEquals(ResultCodes.TRY_AGAIN, run(card().answer("80A80000", "6986"), "26C00000"));
        assertEquals(TryAgainOutcomeType.CD_CVM, engine.getTransaction().getTryAgainOutcome());
    }

    @Test
    public void cardholderVerificationMethodFollowsTheCardAndTheReader() {
        // CPR online PIN required, reader without online PIN but with signature, CPR byte 2 b2
        // (fallback to signature allowed): signature.
        assertEquals(ResultCodes.ONLINE_REQUEST, run(card("80", "8002"), "22C00000"));
        assertEquals(CardholderVerificationMethod.SIGNATURE, cvm());
        // CVM required by the reader; the card performed CD-CVM (CPR byte 1 b5) and the reader
        // supports it (TTQ byte 3 b7): confirmation code verified.
        run(card("80", "1000"), "22C04000");
        assertEquals(CardholderVerificationMethod.CONFIRMATION_CODE_VERIFIED, cvm());
        // CVM required, no CD-CVM, CPR byte 2 b1 (fallback to no CVM) and the terminal needs no
        // CVM (9F33 byte 2 b4): no CVM.
        run(card("80", "0001"), "22C00000");
        assertEquals(CardholderVerificationMethod.NO_CVM, cvm());
        // Neither the reader nor the card asks for a CVM: none is chosen.
        run(card("80", "0000"), "22800000");
        assertEquals(null, cvm());
    }

    @Test
    public void withoutAflTheGpoAnswerMustHoldTheMandatoryCardData() {
        // No AFL and no PAN sequence number (5F34) in the GPO answer: declined.
        String gpo = tlv("77", tlv("82", "1980"), tlv("9F36", "0001"), tlv("9F10", "0110A00000"),
                tlv("9F26", "1122334455667788"), tlv("9F27", "40"), tlv("9F71", "0000"), tlv("9F4B", "0102030405060708"),
                tlv("57", "6011000000000004D28122011234"), tlv("5F25", "240101"), tlv("9F08", "0001")) + "9000";

        assertEquals(ResultCodes.DECLINED, run(card().answer("80A80000", gpo), "22000000"));
    }

    @Test
    public void preProcessingLeavesOutACombinationThatDoesNotAllowAZeroAmount() {
        EntryPointConfigurationData noZeroAmount = new EntryPointConfigurationData(null, false, false,
                null, null, null, null, new TerminalTransactionQualifiers("26C00000"), null);
        MPosConfiguration configuration = configuration(TerminalType.MERCHANT_ATTENDED_ONLINE_ONLY,
                new CombinationConfiguration(AID, "06", noZeroAmount, false, false, false, false, null));
        SoftwareCard card = card("80", "8000");
        engine = new FlowEngine(configuration, card);

        int result = engine.run(new TransactionData(TransactionType.PURCHASE,
                new Amount(BigDecimal.ZERO, Currency.getInstance("USD"))));

        // No combination is left for contactless (EMV Book B 3.1.1): try another interface, before the PPSE.
        assertEquals(ResultCodes.TRY_ANOTHER_INTERFACE, result);
        assertEquals(0, card.received.size());
    }
}
