/*
 * Holds fixed values for the onboard-authentication code: hex tag strings of four digits, short
 * hex code strings such as "00", "01", "0001" and "E001", and int constants whose value equals the
 * number in their name. There are no methods and no state; other classes read the fields directly.
 * Being compile-time constants, these values are copied into the using classes, which must be
 * recompiled after any change.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal;

/**
 *
 * Class contains the Core ONboard Authentication Constants
 */
public class CoreOnBoardAuthenticationConstants{

    /**
     * Tag strings here are uppercase hex text, so a lowercase spelling such as "9f26" fails
     * String.equals. Compare with equalsIgnoreCase or parse both sides with Integer.parseInt(text,
     * 16).
     */
    public static final String applicationCryptogram = "9F26";
    public static final String textD023 = "D023";
    /**
     * Each intVal field holds the number in its name; for example, intVal7026 is 7026. Changing a
     * value without renaming the field would make the name give the wrong number.
     */
    public static final int intVal7026 = 7026;
    public static final String cryptogramInformationData = "9F27";
    public static final String textD024 = "D024";
    public static final int intVal7027 = 7027;
    public static final String terminalCapabilities = "9F33";
    public static final String textDF25 = "DF25";
    public static final int intVal7028 = 7028;
    public static final String cvmResults = "9F34";
    public static final String textDF27 = "DF27";
    public static final int intVal7029 = 7029;
    public static final String terminalType = "9F35";
    /**
     * intVal53262, intVal53255 and intVal40787 equal the tag text of customTagD00E, customTagD007
     * and transactionCategoryCode read as base-16 numbers. Integer.parseInt("D00E", 16) is 53262,
     * "D007" gives 53255 and "9F53" gives 40787. intVal224 likewise equals textTag00E0, since
     * 0x00E0 = 224.
     */
    public static final int intVal53262 = 53262;
    public static final int intVal7030 = 7030;
    public static final String applicationTransactionCounter = "9F36";
    public static final int intVal224 = 224;
    public static final int intVal7040 = 7040;
    public static final String unpredictableNumber = "9F37";
    public static final int intVal40787 = 40787;
    public static final int intVal7041 = 7041;
    public static final String iacDefault = "9F0D";
    public static final int intVal53255 = 53255;
    public static final int intVal7051 = 7051;
    public static final String iacDenial = "9F0E";
    /**
     * Many of these code strings share text. textDisabled00, textNotSupported00, textInactive00,
     * textNone00, textLevel00 and textIndex00 are all "00", and textEnabled01, textSupported01,
     * textActive01, textLevel01 and textIndex01 are all "01". An equality test on the text cannot
     * tell which name was meant.
     */
    public static final String textDefault0100 = "0100";
    public static final int intVal7052 = 7052;
    public static final String iacOnline = "9F0F";
    public static final String textDefault0102 = "0102";
    public static final int intVal7053 = 7053;
    public static final String applicationIdentifier = "9F06";
    public static final String textDisabled00 = "00";
    public static final int intVal7054 = 7054;
    public static final String issuerCountryCode = "5F28";
    public static final String textEnabled01 = "01";
    public static final int intVal7055 = 7055;
    /**
     * One-byte tags in this class are padded to four digits with leading zeros. For example,
     * tagApplicationPanA is "005A" while BaseReaderConstants.SSPanTag is "5A", so String.equals
     * between them is false; Integer.parseInt with radix 16 gives 90 for both.
     */
    public static final String cvmList = "008E";
    public static final String textSupported01 = "01";
    public static final int intVal7056 = 7056;
    public static final String dfNameTag = "0084";
    public static final String textNotSupported00 = "00";
    public static final int intVal7057 = 7057;
    public static final String transactionSequenceCounter = "9F41";
    public static final String textInactive00 = "00";
    public static final int intVal9001 = 9001;
    public static final String transactionCategoryCode = "9F53";
    public static final String textActive01 = "01";
    public static final int intVal7999 = 7999;
    public static final String applicationExpiryDate = "5F24";
    public static final String textNone00 = "00";
    public static final String text80 = "80";
    public static final String track2EquivalentTag = "0057";
    public static final int intVal6 = 6;
    /**
     * intVal138, intVal137, intVal145, intVal254 and intVal255 match BaseReaderConstants'
     * SSOpcode138, SSOpcode137, SSOpcode145, SSMarker254 and SSMarker255 by bit pattern, but those
     * fields are signed bytes. For example, 137 == SSOpcode137 is false because the byte holds
     * -119, while 137 == (SSOpcode137 & 0xFF) is true. intVal113 equals SSOpcode113 directly,
     * because 0x71 is below 0x80.
     */
    public static final int intVal138 = 138;
    public static final String pinDataBlockTag = "0099";
    public static final int intVal100 = 100;
    public static final int intVal137 = 137;
    public static final String transactionStatusInformationTag = "009B";
    public static final String textCode0000 = "0000";
    public static final int intVal145 = 145;
    public static final String applicationPreferredName = "9F12";
    public static final String textCode0001 = "0001";
    public static final int intVal113 = 113;
    public static final String customTagD001 = "D001";
    public static final String textCode0002 = "0002";
    public static final int intVal0 = 0;
    public static final String customTagD002 = "D002";
    public static final String textCode00FF = "00FF";
    public static final int intVal254 = 254;
    public static final String customTagD003 = "D003";
    public static final String textLevel00 = "00";
    public static final int intVal255 = 255;
    public static final String customTagD004 = "D004";
    public static final String textLevel01 = "01";
    public static final String customTagD006 = "D006";
    public static final String textLevel02 = "02";
    public static final int intVal1 = 1;
    public static final String customTagD007 = "D007";
    public static final String textLevel03 = "03";
    /**
     * textTag0001 and textCode0001 both hold "0001", just as textCode0002 and textTag0002 both
     * hold "0002". A map keyed by this text sees only one entry for each pair.
     */
    public static final String textTag0001 = "0001";
    public static final String customTagD008 = "D008";
    public static final String textIndex00 = "00";
    public static final String textTag0002 = "0002";
    public static final String customTagD009 = "D009";
    public static final String textIndex01 = "01";
    public static final String textTag0003 = "0003";
    public static final String customTagD00A = "D00A";
    public static final String textIndex02 = "02";
    public static final String textTag00A0 = "00A0";
    public static final String customTagD00B = "D00B";
    public static final String textIndex03 = "03";
    public static final String textTag00A1 = "00A1";
    public static final String customTagD00C = "D00C";
    /**
     * textE001 through textE00A count upward in hex, so the tenth string is "E00A", not "E010".
     */
    public static final String textE001 = "E001";
    public static final String textTag00A2 = "00A2";
    public static final String customTagD00D = "D00D";
    public static final String textE002 = "E002";
    public static final String textTag00B0 = "00B0";
    public static final String customTagD00E = "D00E";
    public static final String textE003 = "E003";
    public static final String textTag00D0 = "00D0";
    public static final String customTagD00F = "D00F";
    public static final String textE004 = "E004";
    public static final String textTag00D1 = "00D1";
    public static final String customTagD010 = "D010";
    public static final String textE005 = "E005";
    public static final String textTag00E0 = "00E0";
    public static final String customTagD011 = "D011";
    public static final String textE006 = "E006";
    public static final String tagTransactionTimeA = "9F21";
    public static final String customTagD012 = "D012";
    public static final String textE007 = "E007";
    public static final String tagTransactionDateA = "009A";
    public static final String customTagD013 = "D013";
    public static final String textE008 = "E008";
    public static final String tagAmountAuthorisedA = "9F02";
    public static final String customTagD014 = "D014";
    public static final String textE009 = "E009";
    public static final String tagApplicationPanA = "005A";
    public static final String customTagD015 = "D015";
    public static final String textE00A = "E00A";
    public static final String tagCardholderNameA = "5F20";
    public static final String customTagD016 = "D016";
    public static final int intVal7004 = 7004;
    public static final String tagApplicationLabelA = "0050";
    public static final String customTagD017 = "D017";
    public static final int intVal7005 = 7005;
    public static final String tagApplicationInterchangeProfileA = "0082";
    public static final String customTagD018 = "D018";
    public static final int intVal7006 = 7006;
    public static final String tagTerminalVerificationResultsA = "0095";
    public static final String customTagD019 = "D019";
    public static final int intVal7007 = 7007;
    public static final String tagTransactionTypeA = "009C";
    public static final String customTagD01A = "D01A";
    public static final int intVal7008 = 7008;
    public static final String tagCurrencyCodeA = "5F2A";
    public static final String customTagD01B = "D01B";
    public static final int intVal7020 = 7020;
    public static final String tagAmountOtherA = "9F03";
    public static final String customTagD01C = "D01C";
    public static final int intVal7021 = 7021;
    public static final String tagApplicationVersionNumberA = "9F09";
    public static final String customTagD01D = "D01D";
    public static final int intVal7022 = 7022;
    public static final String tagIssuerApplicationDataA = "9F10";
    public static final String customTagD01E = "D01E";
    public static final int intVal7023 = 7023;
    public static final String tagTerminalCountryCodeA = "9F1A";
    /**
     * The customTag names use their value's hex digits, and the D-series steps in hex, so D00F is
     * followed by D010. Tag text whose digits are not a valid hex number makes Integer.parseInt
     * with radix 16 throw NumberFormatException; every value in this class parses.
     */
    public static final String customTagD021 = "D021";
    public static final int intVal7024 = 7024;
    public static final String tagInterfaceDeviceSerialA = "9F1E";
    public static final String customTagD022 = "D022";
    public static final int intVal7025 = 7025;
}
