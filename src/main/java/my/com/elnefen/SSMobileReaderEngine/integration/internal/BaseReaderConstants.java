/*
 * Gathers the fixed values the reader engine's classes read directly: tag strings written as
 * hexadecimal text, byte and int codes, string keys and messages, timeouts, buffer sizes and a few
 * preset byte arrays and a UUID. Nothing here runs or keeps state; every field is public, static
 * and final, so all callers share one value per name. In the numbered families (SSStep, SSReply,
 * SSRequest, SSClassId, SSOrder, SSPhase, SSStage, SSField, SSSlot, SSMarker, SSOpcode, SSCode,
 * SSCharCode, SSResultCode and the SSClass groups) the number in the name is the field's value in
 * decimal, so SSRequest176 is 0xB0 = 176.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal;

import java.util.UUID;

/**
 * The primitive and String fields are compile-time constants, so the Java compiler copies their
 * values into each class that uses them. After a value here changes, every using class must be
 * recompiled or it keeps the old value. The byte arrays and the UUID are not constant expressions
 * and are read at run time instead.
 */
public class BaseReaderConstants {
    /**
     * Tag strings in this class are uppercase hexadecimal text, two digits per byte, so "87" is
     * one byte and "9F38" is two. Matching them against bytes read from a card needs the bytes
     * turned into uppercase hex text first, or the tag parsed with Integer.parseInt(tag, 16),
     * which gives 0x87 = 135 for this one.
     */
    public static final String SSApplicationPriorityIndicatorTag = "87";
    /**
     * Each SSStepN holds N, from SSStep0 up to SSStep56 = 0x38 = 56. None of the step values
     * passes 0x7F, so they need no (byte) cast and all stay positive.
     */
    public static final byte SSStep3 = 0x03;
    public static final byte SSStep56 = 0x38;
    public static final byte SSReply37 = 0x25;
    /**
     * Java bytes are signed, so hex literals above 0x7F need the (byte) cast and are stored as
     * negative numbers: 0x89 becomes 137 - 256 = -119. A value held as an unsigned int from 0 to
     * 255 matches this field only after the byte is masked, because -119 & 0xFF is 137.
     */
    public static final byte SSOpcode137 = (byte) 0x89;
    public static final byte SSClass33Item7 = 0x07;
    public static final byte SSClassId36 = 0x24;
    public static final byte SSClass56Item3 = 0x03;
    /**
     * The SSCharCode fields are int, not byte. The values 0x41 through 0x55 are the ASCII codes of
     * 'A' through 'U', so each one compares directly with a char without a cast; for example,
     * SSCharCode69 == 'E' is true.
     */
    public static final int SSCharCode69 = 0x45;
    public static final byte SSOrder29 = 0x1D;
    /**
     * Each four-digit tag here starts with 9F, 5F or BF, and every one of those bytes has its low
     * five bits all set (0x9F & 0x1F = 0x1F). Under BER-TLV tag rules this means a second tag byte
     * follows, so a parser that reads only one tag byte would split these tags in two.
     */
    public static final String SSProcessingOptionsDataObjectListTag = "9F38";
    public static final byte SSStep4 = 0x04;
    public static final byte SSRequest161 = (byte) 0xA1;
    public static final byte SSReply38 = 0x26;
    public static final byte SSOpcode145 = (byte) 0x91;
    public static final byte SSClass33Item16 = 0x10;
    public static final byte SSClassId37 = 0x25;
    public static final byte SSClass56Item4 = 0x04;
    public static final int SSCharCode70 = 0x46;
    public static final byte SSOrder30 = 0x1E;
    /**
     * This tag holds the same text as CoreOnBoardAuthenticationConstants.applicationPreferredName.
     * Because both are "9F12", a plain String.equals between them is true.
     */
    public static final String SSApplicationPreferredNameTag = "9F12";
    public static final byte SSStep6 = 0x06;
    public static final byte SSRequest162 = (byte) 0xA2;
    public static final byte SSReply39 = 0x27;
    public static final byte SSOpcode113 = 0x71;
    public static final byte SSClass33Item17 = 0x11;
    public static final byte SSClassId38 = 0x26;
    public static final byte SSClass56Item5 = 0x05;
    public static final int SSCharCode71 = 0x47;
    public static final byte SSOrder31 = 0x1F;
    public static final String SSLogEntryTag = "9F4D";
    public static final byte SSStep7 = 0x07;
    public static final byte SSRequest163 = (byte) 0xA3;
    public static final byte SSReply40 = 0x28;
    /**
     * SSReceivedInputLengthIntent and SSReceivedInputIntent are plain string keys. Code that
     * writes a value and code that reads it must use the same literal text; the field name can
     * change without effect, but the text cannot.
     */
    public static final String SSReceivedInputLengthIntent = "receivedInputLengthIntent";
    public static final byte SSClass33Item18 = 0x12;
    public static final byte SSClassId39 = 0x27;
    public static final byte SSClass56Item6 = 0x06;
    public static final int SSCharCode72 = 0x48;
    public static final byte SSOrder32 = 0x20;
    /**
     * SSRecordTemplateLongTag ("7081") begins with this tag's text. A startsWith("70") test
     * therefore matches both, so test the longer string first whenever both are checked.
     */
    public static final String SSRecordTemplateTag = "70";
    public static final byte SSStep8 = 0x08;
    public static final byte SSRequest164 = (byte) 0xA4;
    public static final byte SSReply41 = 0x29;
    public static final String SSReceivedInputIntent = "receivedInputIntent";
    public static final byte SSClass33Item19 = 0x13;
    public static final byte SSClassId40 = 0x28;
    public static final byte SSClass56Item7 = 0x07;
    public static final int SSCharCode73 = 0x49;
    public static final byte SSOrder33 = 0x21;
    public static final String SSApplicationTemplateTag = "61";
    public static final byte SSStep9 = 0x09;
    public static final byte SSRequest165 = (byte) 0xA5;
    public static final byte SSMarker160 = (byte) 0xA0;
    /**
     * SSOptionDisabled, SSOptionEnabled, SSSettingEnabled and SSSettingDisabled are ints that hold
     * only 0 or 1. The option pair and the setting pair share the same values, so an equality test
     * cannot tell which pair a value came from.
     */
    public static final int SSOptionDisabled = 0x00;
    public static final byte SSClass33Item20 = 0x14;
    public static final byte SSClassId41 = 0x29;
    public static final byte SSClass56Item8 = 0x08;
    public static final int SSCharCode74 = 0x4A;
    /**
     * Several tag pairs hold the same text: SSOutputCardholderNameTag and SSCardholderNameTag are
     * both "5F20", SSOutputPanTag and SSPanTag are both "5A", and SSOutputApplicationLabelTag and
     * SSApplicationLabelTag are both "50". A map keyed by tag text returns the same entry for
     * either name in a pair.
     */
    public static final String SSOutputCardholderNameTag = "5F20";
    public static final String SSApplicationIdentifierTag = "4F";
    public static final byte SSStep10 = 0x0A;
    public static final byte SSRequest166 = (byte) 0xA6;
    public static final byte SSMarker161 = (byte) 0xA1;
    public static final int SSOptionEnabled = 0x01;
    public static final byte SSClass34 = 0x22;
    public static final byte SSClassId42 = 0x2A;
    public static final byte SSClass56Item9 = 0x09;
    public static final int SSCharCode75 = 0x4B;
    public static final String SSOutputPanTag = "5A";
    public static final String SSApplicationInterchangeProfileTag = "82";
    public static final byte SSStep11 = 0x0B;
    public static final byte SSRequest167 = (byte) 0xA7;
    public static final byte SSMarker162 = (byte) 0xA2;
    public static final int SSSettingEnabled = 0x01;
    public static final byte SSClass34Item1 = 0x01;
    public static final byte SSClassId43 = 0x2B;
    public static final byte SSClass56Item10 = 0x0A;
    public static final int SSCharCode76 = 0x4C;
    public static final String SSOutputApplicationLabelTag = "50";
    public static final String SSApplicationFileLocatorTag = "94";
    public static final byte SSStep12 = 0x0C;
    public static final byte SSRequest168 = (byte) 0xA8;
    /**
     * After the byte cast, SSMarker254 and SSMarker255 hold -2 and -1 (254 - 256 and 255 - 256).
     * SSStatusByte254, SSStatusByte255 and SSClass55Item254 hold the same stored values. Compare
     * raw bytes against these constants, or mask the bytes with 0xFF before comparing them to 254
     * or 255.
     */
    public static final byte SSMarker254 = (byte) 0xFE;
    public static final int SSSettingDisabled = 0x00;
    public static final byte SSClass34Item2 = 0x02;
    public static final byte SSClassId44 = 0x2C;
    public static final byte SSClass56Item11 = 0x0B;
    public static final int SSCharCode77 = 0x4D;
    public static final String SSPanTag = "5A";
    public static final byte SSStep13 = 0x0D;
    public static final byte SSRequest169 = (byte) 0xA9;
    public static final byte SSMarker255 = (byte) 0xFF;
    /**
     * Many bytes here share a value under different names. SSStatusByte0, SSPhase0, SSField0,
     * SSRequestNone, SSReply0, SSStage0, SSSlot0, SSFrameByte0 and SSStep0 are all zero, and
     * SSStep56, SSClass56 and SSClassId56 are all 0x38. Two such names can't both be case labels
     * in one switch, because Java rejects duplicate case constants.
     */
    public static final byte SSStatusByte0 = 0x00;
    public static final byte SSClass34Item3 = 0x03;
    public static final byte SSClassId45 = 0x2D;
    public static final byte SSClass57 = 0x39;
    public static final int SSCharCode78 = 0x4E;
    public static final int SSTier1 = 0x01;
    public static final String SSCardholderNameTag = "5F20";
    public static final byte SSStep14 = 0x0E;
    public static final byte SSRequest176 = (byte) 0xB0;
    public static final byte SSPhase0 = 0x00;
    public static final byte SSStatusByte254 = (byte) 0xFE;
    public static final byte SSClass34Item4 = 0x04;
    public static final byte SSClassId46 = 0x2E;
    public static final byte SSClass57Item1 = 0x01;
    public static final int SSCharCode79 = 0x4F;
    public static final int SSTier2 = 0x02;
    /**
     * This tag has the same text as CoreOnBoardAuthenticationConstants.applicationExpiryDate,
     * "5F24". The two classes agree on tag text only where both use four digits.
     */
    public static final String SSExpirationDateTag = "5F24";
    public static final byte SSStep15 = 0x0F;
    public static final byte SSRequest177 = (byte) 0xB1;
    public static final byte SSPhase1 = 0x01;
    public static final byte SSStatusByte255 = (byte) 0xFF;
    public static final byte SSClass49 = 0x31;
    public static final byte SSClassId47 = 0x2F;
    public static final byte SSClass57Item2 = 0x02;
    public static final int SSCharCode80 = 0x50;
    public static final int SSTier3 = 0x03;
    public static final String SSEffectiveDateTag = "5F25";
    public static final byte SSStep16 = 0x10;
    public static final byte SSRequest178 = (byte) 0xB2;
    public static final byte SSPhase2 = 0x02;
    public static final byte SSToggleOff = 0x00;
    public static final byte SSClass49Item1 = 0x01;
    public static final byte SSClassId48 = 0x30;
    public static final byte SSClass57Item3 = 0x03;
    public static final int SSCharCode81 = 0x51;
    public static final String SSReaderInfoKey = "SHARED_PREFERENCES_READER_INFO";
    public static final String SSResponseFormat1Tag = "80";
    public static final byte SSStep17 = 0x11;
    public static final byte SSRequest179 = (byte) 0xB3;
    public static final byte SSPhase3 = 0x03;
    public static final byte SSToggleOn = 0x01;
    public static final byte SSClass49Item2 = 0x02;
    public static final byte SSClassId49 = 0x31;
    public static final byte SSClass57Item4 = 0x04;
    public static final int SSCharCode82 = 0x52;
    public static final String SSResponseFormat2Tag = "77";
    public static final byte SSStep18 = 0x12;
    public static final byte SSRequest180 = (byte) 0xB4;
    public static final byte SSPhase4 = 0x04;
    /**
     * SSDefaultCode and SSDefaultTime are strings, not numbers. SSDefaultTime is the six-character
     * text "120000", so any numeric comparison on it needs a parse first.
     */
    public static final String SSDefaultCode = "AA123";
    public static final byte SSClass49Item3 = 0x03;
    public static final byte SSClassId50 = 0x32;
    public static final byte SSClass57Item5 = 0x05;
    public static final int SSCharCode83 = 0x53;
    public static final String SSRecordTemplateLongTag = "7081";
    public static final byte SSStep19 = 0x13;
    public static final byte SSRequestNone = 0x00;
    public static final byte SSPhase5 = 0x05;
    public static final byte SSField0 = 0x00;
    public static final byte SSClass49Item5 = 0x05;
    public static final byte SSClassId51 = 0x33;
    public static final byte SSClass57Item6 = 0x06;
    public static final int SSCharCode84 = 0x54;
    public static final String SSDefaultTime = "120000";
    public static final byte SSStep20 = 0x14;
    public static final byte SSReply0 = 0x00;
    public static final byte SSPhase6 = 0x06;
    public static final byte SSField1 = 0x01;
    public static final byte SSClass49Item6 = 0x06;
    public static final byte SSClassId52 = 0x34;
    public static final byte SSClass57Item7 = 0x07;
    public static final int SSCharCode85 = 0x55;
    /**
     * SSSerialNumberPrefix is three characters long. SSSerialNumberLength and SSDigitLength are
     * both 0x0B = 11, so the two names give the same limit, and changing one does not change the
     * other.
     */
    public static final String SSSerialNumberPrefix = "SN-";
    public static final byte SSStep21 = 0x15;
    public static final byte SSReply1 = 0x01;
    public static final byte SSPhase7 = 0x07;
    public static final byte SSField2 = 0x02;
    public static final byte SSClass49Item9 = 0x09;
    public static final byte SSClassId53 = 0x35;
    public static final byte SSClass57Item8 = 0x08;
    public static final int SSDigitLength = 0x0B;
    public static final int SSSerialNumberLength = 0x0B;
    public static final byte SSStep22 = 0x16;
    public static final byte SSReply2 = 0x02;
    public static final byte SSPhase8 = 0x08;
    public static final byte SSField3 = 0x03;
    public static final byte SSClass49Item13 = 0x0D;
    public static final byte SSClassId54 = 0x36;
    public static final byte SSClass58 = 0x3A;
    /**
     * The SSResultCode fields are int, so 0x81 through 0x89 stay positive (129 to 137). The
     * byte-typed SSOpcode137 holds -119 for the same bit pattern as SSResultCode137. A value from
     * this group equals a byte from that one only after the byte is masked with 0xFF.
     */
    public static final int SSResultCode129 = 0x81;
    public static final byte SSStep23 = 0x17;
    public static final byte SSReply3 = 0x03;
    public static final byte SSPhase9 = 0x09;
    public static final byte SSField4 = 0x04;
    public static final byte SSClass49Item14 = 0x0E;
    public static final byte SSClassId55 = 0x37;
    public static final byte SSClass58Item1 = 0x01;
    public static final int SSResultCode130 = 0x82;
    public static final int SSMode1 = 0x01;
    public static final byte SSStep24 = 0x18;
    public static final byte SSReply4 = 0x04;
    public static final byte SSPhase10 = 0x0A;
    public static final byte SSField5 = 0x05;
    public static final byte SSClass50 = 0x32;
    public static final byte SSClassId56 = 0x38;
    public static final byte SSClass58Item2 = 0x02;
    public static final int SSResultCode131 = 0x83;
    public static final int SSMode2 = 0x02;
    public static final byte SSStep25 = 0x19;
    public static final byte SSReply5 = 0x05;
    public static final byte SSPhase11 = 0x0B;
    public static final byte SSField6 = 0x06;
    public static final byte SSClass50Item0 = 0x00;
    public static final byte SSClassId57 = 0x39;
    public static final byte SSClass58Item3 = 0x03;
    public static final int SSResultCode134 = 0x86;
    public static final int SSMessage1 = 0x01;
    public static final byte SSStep26 = 0x1A;
    public static final byte SSReply6 = 0x06;
    public static final byte SSPhase12 = 0x0C;
    public static final byte SSField7 = 0x07;
    public static final byte SSClass50Item1 = 0x01;
    public static final byte SSClassId58 = 0x3A;
    public static final byte SSClass58Item4 = 0x04;
    public static final int SSResultCode135 = 0x87;
    public static final int SSMessage2 = 0x02;
    public static final byte SSStep27 = 0x1B;
    public static final byte SSReply7 = 0x07;
    public static final byte SSPhase13 = 0x0D;
    public static final byte SSField8 = 0x08;
    public static final byte SSClass50Item6 = 0x06;
    public static final byte SSClassId80 = 0x50;
    public static final byte SSClass58Item5 = 0x05;
    public static final int SSResultCode137 = 0x89;
    public static final int SSMessage3 = 0x03;
    public static final byte SSStep28 = 0x1C;
    public static final byte SSReply8 = 0x08;
    public static final byte SSPhase14 = 0x0E;
    public static final byte SSField9 = 0x09;
    public static final byte SSClass50Item8 = 0x08;
    public static final byte SSClass54 = 0x36;
    public static final byte SSClass58Item6 = 0x06;
    /**
     * SSMaxUnsignedShort is an int because 0xFFFF = 65535 lies beyond Java's short range of -32768
     * to 32767. Casting it to short would give -1.
     */
    public static final int SSMaxUnsignedShort = 0xFFFF;
    public static final int SSMessage4 = 0x04;
    public static final byte SSStep29 = 0x1D;
    public static final byte SSReply9 = 0x09;
    public static final byte SSPhase15 = 0x0F;
    public static final byte SSField10 = 0x0A;
    public static final byte SSClass50Item9 = 0x09;
    public static final byte SSClass54Item1 = 0x01;
    public static final byte SSClass62 = 0x3E;
    public static final String SSOtaName = "SSOTA";
    public static final String SSReaderEngineName = "SSMobileReaderEngine";
    public static final int SSMessage5 = 0x05;
    public static final byte SSStep30 = 0x1E;
    public static final byte SSReply10 = 0x0A;
    public static final byte SSPhase16 = 0x10;
    public static final byte SSField11 = 0x0B;
    public static final byte SSClass51 = 0x33;
    public static final byte SSClass54Item2 = 0x02;
    public static final byte SSClass62Item3 = 0x03;
    public static final int SSIndex0 = 0x00;
    /**
     * SSVersionString uses two-digit fields, "01.01.00". Ordering version strings by
     * String.compareTo gives the right order only while every field keeps two digits; "01.10.00"
     * sorts after "01.09.00", but "1.10" would sort before "1.9".
     */
    public static final String SSVersionString = "01.01.00";
    /**
     * SSDeviceNameKey and SSToastKey are lowercase keys matched by exact text. Writer and reader
     * must use the same literal.
     */
    public static final String SSDeviceNameKey = "device_name";
    public static final byte SSStep31 = 0x1F;
    public static final byte SSReply11 = 0x0B;
    public static final byte SSPhase17 = 0x11;
    public static final byte SSField12 = 0x0C;
    public static final byte SSClass51Item1 = 0x01;
    public static final byte SSClass54Item3 = 0x03;
    public static final byte SSClass62Item4 = 0x04;
    public static final int SSIndex1 = 0x01;
    public static final String SSSeparatorUnderscore = "_";
    public static final String SSToastKey = "toast";
    public static final byte SSStep32 = 0x20;
    public static final byte SSReply12 = 0x0C;
    public static final byte SSPhase18 = 0x12;
    public static final byte SSField13 = 0x0D;
    public static final byte SSClass51Item2 = 0x02;
    public static final byte SSClass54Item5 = 0x05;
    public static final byte SSClass62Item5 = 0x05;
    public static final int SSIndex2 = 0x02;
    /**
     * The SSText words ("SINGULAR", "RANGE", "VERSION", "ADD", "REMOVE") are uppercase.
     * String.equals is case-sensitive, so input such as "add" does not match SSTextAdd unless it
     * is upper-cased first.
     */
    public static final String SSTextSingular = "SINGULAR";
    /**
     * SSReferenceSize is the only double in this class. Dividing an int by it gives a fractional
     * ratio rather than integer division; for example, 192 / SSReferenceSize is 0.5.
     */
    public static final double SSReferenceSize = 384.0;
    public static final byte SSStep33 = 0x21;
    public static final byte SSReply14 = 0x0E;
    public static final byte SSPhase19 = 0x13;
    public static final byte SSField14 = 0x0E;
    public static final byte SSClass51Item3 = 0x03;
    public static final byte SSClass54Item7 = 0x07;
    public static final byte SSCode81 = 0x51;
    public static final int SSIndex3 = 0x03;
    public static final String SSTextRange = "RANGE";
    public static final int SSEvent1 = 0x01;
    public static final byte SSStep34 = 0x22;
    public static final byte SSReply15 = 0x0F;
    public static final byte SSPhase20 = 0x14;
    public static final byte SSField15 = 0x0F;
    public static final byte SSClass51Item4 = 0x04;
    public static final byte SSClass54Item8 = 0x08;
    public static final byte SSCode82 = 0x52;
    /**
     * The SSAid strings are hex text like the tags. Six of them have 14 digits (7 bytes) and three
     * have 16 digits (8 bytes). The three 16-digit values share their first 14 digits,
     * "A0000003330101", so a prefix match on those 14 digits selects all three.
     */
    public static final String SSAidVisa = "A0000000031010";
    public static final String SSTextVersion = "VERSION";
    public static final int SSEvent2 = 0x02;
    public static final byte SSStep35 = 0x23;
    public static final byte SSReply16 = 0x10;
    public static final byte SSStage0 = 0x00;
    public static final byte SSField16 = 0x10;
    public static final byte SSClass51Item5 = 0x05;
    public static final byte SSClass54Item9 = 0x09;
    public static final byte SSCode83 = 0x53;
    public static final String SSAidVisaElectron = "A0000000032010";
    public static final String SSTextAdd = "ADD";
    public static final int SSEvent3 = 0x03;
    public static final byte SSStep36 = 0x24;
    public static final byte SSReply17 = 0x11;
    public static final byte SSStage1 = 0x01;
    /**
     * SSPANKey, SSNameKey, SSFormatCodeKey, SSExpiryDateKey, SSServiceCodeKey,
     * SSPinVerificationValueKey and SSDiscretionaryDataKey are uppercase text keys. Any lookup
     * matches their string values, not the field names.
     */
    public static final String SSPANKey = "PAN";
    public static final byte SSClass51Item6 = 0x06;
    public static final byte SSClass54Item10 = 0x0A;
    /**
     * SSCode97 and SSCode97Alternate both hold 0x61. They compare equal, and both can't appear as
     * case labels in one switch.
     */
    public static final byte SSCode97 = 0x61;
    public static final String SSAidMastercard = "A0000000041010";
    public static final String SSTextRemove = "REMOVE";
    public static final int SSEvent4 = 0x04;
    public static final byte SSStep37 = 0x25;
    public static final byte SSReply18 = 0x12;
    public static final byte SSStage2 = 0x02;
    public static final String SSNameKey = "NAME";
    public static final byte SSClass52 = 0x34;
    public static final byte SSClass54Item11 = 0x0B;
    public static final byte SSCode98 = 0x62;
    public static final String SSAidMastercardAlternate = "A0000000049999";
    public static final String SSInvalidCommandSequenceMessage = "Invalid command sequence";
    public static final int SSEvent5 = 0x05;
    public static final byte SSStep38 = 0x26;
    public static final byte SSReply19 = 0x13;
    public static final byte SSStage3 = 0x03;
    public static final String SSFormatCodeKey = "FORMAT_CODE";
    public static final byte SSClass52Item1 = 0x01;
    public static final byte SSClass54Item12 = 0x0C;
    public static final byte SSCode96 = 0x60;
    public static final String SSAidJcb = "A0000000651010";
    public static final String SSEncryptionErrorMessage = "Encryption error";
    public static final int SSEvent6 = 0x06;
    public static final byte SSStep39 = 0x27;
    public static final byte SSReply20 = 0x14;
    public static final byte SSStage4 = 0x04;
    public static final String SSExpiryDateKey = "EXPIRY_DATE";
    public static final byte SSClass52Item4 = 0x04;
    public static final byte SSClass54Item16 = 0x10;
    public static final byte SSCode97Alternate = 0x61;
    public static final String SSAidMyDebit = "A0000006150001";
    /**
     * The action string is a package-qualified name. Anything that compares or filters on it must
     * use this exact literal.
     */
    public static final String SSUsbPermissionAction = "my.com.elnefen.permission.USB_PERMISSION";
    public static final int SSEvent7 = 0x07;
    public static final byte SSStep40 = 0x28;
    public static final byte SSReply21 = 0x15;
    public static final byte SSStage5 = 0x05;
    public static final String SSServiceCodeKey = "SERVICE_CODE";
    public static final byte SSClass52Item16 = 0x10;
    public static final byte SSClass54Item17 = 0x11;
    public static final byte SSCode106 = 0x6A;
    public static final String SSAidUnionPayDebit = "A000000333010101";
    public static final byte SSFrameByte0 = 0x00;
    public static final int SSEvent8 = 0x08;
    public static final byte SSStep41 = 0x29;
    public static final byte SSReply22 = 0x16;
    public static final byte SSStage6 = 0x06;
    public static final String SSPinVerificationValueKey = "PIN_VERIFICATION_VALUE";
    public static final byte SSClass52Item17 = 0x11;
    public static final byte SSClass54Item18 = 0x12;
    public static final byte SSCode107 = 0x6B;
    public static final String SSAidUnionPayCredit = "A000000333010102";
    public static final byte SSFrameByte1 = 0x01;
    public static final int SSEvent9 = 0x09;
    public static final byte SSStep42 = 0x2A;
    public static final byte SSReply23 = 0x17;
    public static final byte SSStage7 = 0x07;
    /**
     * Lookups match the value "DECRETIONARY_DATA", not the field name. Renaming the field leaves
     * them working, but editing the text breaks any data written or read under the current key.
     */
    public static final String SSDiscretionaryDataKey = "DECRETIONARY_DATA";
    public static final byte SSClass52Item18 = 0x12;
    public static final byte SSClass54Item19 = 0x13;
    public static final byte SSCode108 = 0x6C;
    public static final String SSAidUnionPayQuasiCredit = "A000000333010103";
    public static final byte SSFrameByte2 = 0x02;
    public static final int SSEvent11 = 0x0B;
    public static final byte SSStep43 = 0x2B;
    public static final byte SSReply24 = 0x18;
    public static final byte SSStage8 = 0x08;
    /**
     * SSLargeBufferSize is 0x00014400 = 82944 and SSSmallBufferSize is 0x00001400 = 5120, so the
     * large size is 16.2 times the small one. Both are ints, so they can be used directly as array
     * lengths.
     */
    public static final int SSLargeBufferSize = 0x00014400;
    public static final byte SSClass53 = 0x35;
    public static final byte SSClass54Item20 = 0x14;
    public static final byte SSCode109 = 0x6D;
    public static final int SSPairCount = 0x02;
    public static final byte SSFrameByte3 = 0x03;
    public static final int SSEvent12 = 0x0C;
    public static final byte SSStep44 = 0x2C;
    public static final byte SSReply25 = 0x19;
    public static final byte SSStage10 = 0x0A;
    /**
     * SSLongTimeout (15000) and SSShortTimeout (3000) are declared long, and the long one is five
     * times the short one. SSDefaultDelay (2000) is an int and widens to long automatically
     * wherever a long is expected.
     */
    public static final long SSLongTimeout = 15000L;
    public static final byte SSClass53Item1 = 0x01;
    public static final byte SSClass55 = 0x37;
    public static final int SSLevel1 = 0x01;
    public static final byte SSOrder17 = 0x11;
    public static final int SSArqcOption = 0x01;
    public static final byte SSStep45 = 0x2D;
    public static final byte SSReply26 = 0x1A;
    public static final byte SSStage11 = 0x0B;
    public static final long SSShortTimeout = 3000L;
    public static final byte SSClass53Item2 = 0x02;
    public static final byte SSClass55Item1 = 0x01;
    public static final int SSLevel2 = 0x02;
    public static final byte SSOrder18 = 0x12;
    public static final byte SSStep46 = 0x2E;
    public static final byte SSReply27 = 0x1B;
    public static final byte SSStage12 = 0x0C;
    public static final int SSSmallBufferSize = 0x00001400;
    public static final byte SSClass53Item5 = 0x05;
    public static final byte SSClass55Item2 = 0x02;
    public static final int SSLevel3 = 0x03;
    public static final byte SSOrder19 = 0x13;
    public static final byte SSStep47 = 0x2F;
    public static final byte SSReply28 = 0x1C;
    public static final byte SSStage13 = 0x0D;
    public static final int SSDefaultDelay = 2000;
    public static final byte SSClass53Item6 = 0x06;
    public static final byte SSClass55Item3 = 0x03;
    public static final int SSLevel4 = 0x04;
    public static final byte SSOrder20 = 0x14;
    /**
     * These FCI tags are text, so "A5" and "BF0C" need no cast here. The byte 0xA5, by contrast,
     * would be stored as -91.
     */
    public static final String SSFciTemplateTag = "6F";
    public static final byte SSSlot0 = 0x00;
    public static final byte SSStep48 = 0x30;
    public static final byte SSReply29 = 0x1D;
    public static final byte SSStage14 = 0x0E;
    public static final int SSMinimumCount = 0x01;
    public static final byte SSClass53Item11 = 0x0B;
    public static final byte SSClass55Item4 = 0x04;
    public static final int SSLevel6 = 0x06;
    public static final byte SSOrder21 = 0x15;
    public static final String SSDedicatedFileNameTag = "84";
    public static final byte SSSlot1 = 0x01;
    public static final byte SSStep49 = 0x31;
    public static final byte SSReply30 = 0x1E;
    public static final byte SSStage15 = 0x0F;
    public static final byte SSClass33 = 0x21;
    public static final byte SSClass53Item16 = 0x10;
    public static final byte SSClass55Item5 = 0x05;
    public static final int SSLevel7 = 0x07;
    public static final byte SSOrder22 = 0x16;
    public static final String SSFciProprietaryTemplateTag = "A5";
    public static final byte SSSlot2 = 0x02;
    public static final byte SSStep50 = 0x32;
    public static final byte SSReply31 = 0x1F;
    public static final byte SSStage16 = 0x10;
    public static final byte SSClass33Item1 = 0x01;
    public static final byte SSClass53Item10 = 0x0A;
    public static final byte SSClass55Item6 = 0x06;
    public static final int SSLevel8 = 0x08;
    public static final byte SSOrder23 = 0x17;
    public static final String SSShortFileIdentifierTag = "88";
    public static final byte SSSlot3 = 0x03;
    public static final byte SSStep51 = 0x33;
    public static final byte SSReply32 = 0x20;
    public static final byte SSStage17 = 0x11;
    public static final byte SSClass33Item2 = 0x02;
    public static final byte SSClass53Item12 = 0x0C;
    public static final byte SSClass55Item7 = 0x07;
    public static final int SSLevel9 = 0x09;
    public static final byte SSOrder24 = 0x18;
    public static final String SSLanguagePreferenceTag = "5F2D";
    public static final byte SSSlot4 = 0x04;
    public static final byte SSStep52 = 0x34;
    public static final byte SSReply33 = 0x21;
    public static final byte SSStage18 = 0x12;
    public static final byte SSClass33Item3 = 0x03;
    public static final byte SSClassId32 = 0x20;
    public static final byte SSClass55Item254 = (byte) 0xFE;
    public static final int SSCharCode65 = 0x41;
    public static final byte SSOrder25 = 0x19;
    public static final String SSIssuerCodeTableIndexTag = "9F11";
    public static final byte SSStep0 = 0x00;
    public static final byte SSStep53 = 0x35;
    public static final byte SSReply34 = 0x22;
    public static final byte SSStage19 = 0x13;
    public static final byte SSClass33Item4 = 0x04;
    public static final byte SSClassId33 = 0x21;
    public static final byte SSClass56 = 0x38;
    public static final int SSCharCode66 = 0x42;
    public static final byte SSOrder26 = 0x1A;
    public static final String SSFciIssuerDiscretionaryDataTag = "BF0C";
    public static final byte SSStep1 = 0x01;
    public static final byte SSStep54 = 0x36;
    public static final byte SSReply35 = 0x23;
    public static final byte SSStage20 = 0x14;
    public static final byte SSClass33Item5 = 0x05;
    public static final byte SSClassId34 = 0x22;
    public static final byte SSClass56Item1 = 0x01;
    public static final int SSCharCode67 = 0x43;
    public static final byte SSOrder27 = 0x1B;
    public static final String SSApplicationLabelTag = "50";
    public static final byte SSStep2 = 0x02;
    public static final byte SSStep55 = 0x37;
    public static final byte SSReply36 = 0x24;
    public static final byte SSOpcode138 = (byte) 0x8A;
    public static final byte SSClass33Item6 = 0x06;
    public static final byte SSClassId35 = 0x23;
    public static final byte SSClass56Item2 = 0x02;
    public static final int SSCharCode68 = 0x44;
    public static final byte SSOrder28 = 0x1C;
    /**
     * The SSCommandFrame arrays are 10, 10 and 12 bytes long and start with 0x62, 0x63 and 0x6B.
     * Every other byte is zero except SSCommandFrame107's second byte (0x02) and its last two
     * bytes (0x70, and 0x84 stored as -124). Only the array reference is final, so code that
     * writes into one of these arrays changes it for all later users; call clone() before filling
     * in any bytes.
     */
    public static final byte[] SSCommandFrame98 = {(byte) 0x62, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] SSCommandFrame99 = {(byte) 0x63, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] SSCommandFrame107 = {0x6B, 0x02, 0, 0, 0, 0, 0, 0, 0, 0, 0x70, (byte) 0x84};
    /**
     * This is the well-known Bluetooth Serial Port Profile UUID, written in the Bluetooth
     * base-UUID form with short ID 0x1101. UUID.fromString parses it once while the class
     * initializes, so a malformed string would throw IllegalArgumentException and fail the loading
     * of this whole class.
     */
    public static final UUID SSSerialPortUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Both arrays are three bytes long, and each response byte is the matching request byte plus
     * one: 0xAE to 0xAF, 0xBE to 0xBF, 0xCE to 0xCF. All six bytes exceed 0x7F and are negative as
     * Java bytes; for example, 0xAE is -82. Compare these arrays with Arrays.equals, because == on
     * arrays only checks identity.
     */
    public static final byte[] ARQC_REQUEST = {(byte)0xAE, (byte)0xBE, (byte)0xCE};
    public static final byte[] RSP_TO_ARQC_REQUEST = {(byte)0xAF, (byte)0xBF, (byte)0xCF};
    /**
     * SSFillerBytes holds sixteen bytes, all 0x22. Like the other arrays, its contents can be
     * overwritten by any caller, so copy it before changing it.
     */
    public static final byte[] SSFillerBytes = {0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22, 0x22};

}
