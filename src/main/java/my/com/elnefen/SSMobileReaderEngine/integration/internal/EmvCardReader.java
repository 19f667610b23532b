/*
 * Reads payment card data in two ways: it parses magnetic-stripe swipe text into track fields, and
 * it talks to a chip card through APDU commands whose TLV replies are flattened into one ordered
 * tag-to-hex map. A single shared instance holds that map (cardData), plus a tag description table
 * and a response list that getInstance rebuilds. readCard replaces cardData and runs
 * readApplicationRecords, which chains select, read-record, processing-options and AFL-driven
 * record reads. Each reply is fed to parseTlvRecord, parseTlvTemplate or parseTlv. Both entry
 * points finish by masking the account number and filling a CreditCardInfoVO, typed by
 * classifyCardType.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import my.com.elnefen.SSMobileReaderEngine.integration.CreditCardHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.ByteProcessUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;

/**
 * Concrete CreditCardHandler: overrides parseMagStripeData and readCard. The private constructor
 * plus getInstance keep it to one shared object, so cardData is shared by every caller of
 * readCard.
 */
public final class EmvCardReader extends CreditCardHandler {
	
	/**
	 * Lazily created by getInstance. The constructor also reads it to refuse a second
	 * construction.
	 */
	private static EmvCardReader instance = null;
	/**
	 * Lookup from tag string to readable name. It is replaced with a fresh map on every
	 * getInstance call.
	 */
	private HashMap<String, String> tagDescriptions = null;
	/**
	 * Replaced on every getInstance call by initResponses with a new list of four byte arrays.
	 */
	private List<byte[]> responses = null;
	/**
	 * Insertion order matters: readApplicationRecords tries these keys as select commands in this
	 * order and stops at the first success. The value of the winning entry is converted to text
	 * and stored under tag "50".
	 */
	public static final Map<String,String> cardBrands = buildCardBrands();
	/**
	 * Membership decides how the TLV parsers advance. For a known tag they step only past the
	 * header, so the value's inner elements are parsed next. For an unknown tag they skip the
	 * header and the whole value.
	 */
	public static final Map<String,String> knownTags = buildKnownTags();
	/**
	 * Accumulator for one chip read. readCard assigns a new map before each readApplicationRecords
	 * run, and parseTlvRecord writes into this field directly.
	 */
	private LinkedHashMap<String,String> cardData = null;
	
	/**
	 * Throws AssertionError if an instance already exists, so getInstance is the only way to
	 * obtain the object.
	 */
	private EmvCardReader() {
		if (instance != null) {
			throw new AssertionError("Duplication of singleton instance");
		}
	}
	
	/**
	 * Negation of knownTags membership. The TLV parsers use it to choose between skipping a value
	 * and descending into it.
	 */
	public static boolean isUnknownTag(String tag){
		return !knownTags.containsKey(tag);
	}
	
	// Credit card types
	public static final String CARDTYPE_NONE =  "-1";
	/**
	 * Codes returned by classifyCardType. CARDTYPE_NONE is returned when no prefix-and-length rule
	 * matches.
	 */
	public static final String CARDTYPE_VISA =  "0";
	public static final String CARDTYPE_MASTER =  "1";
	public static final String CARDTYPE_AMEX =  "2";
	public static final String CARDTYPE_JCB =  "3";
	
	/**
	 * Checks prefixes in order: '4', then 51 to 55, then 34 or 37, then 35. Each prefix also needs
	 * an exact length. Examples: "4111111111111111" (16, prefix 4) gives "0", and
	 * "378282246310005" (15, prefix 37) gives "2". A number starting with 4 but 15 long gives
	 * "-1". The input must have at least two characters. When it does not start with '4', its
	 * first two must be digits, or Integer.valueOf throws NumberFormatException.
	 */
	private String classifyCardType(String cardNo)
	{
		String docType = null;
		String prefix1 = cardNo.substring(0,1);
		String prefix2 = cardNo.substring(0,2);
		//If it start with 4 it is VISA
		if(prefix1.equalsIgnoreCase("4"))
		{
			if( cardNo.length()==13 || cardNo.length()==16 )
				docType = CARDTYPE_VISA;
		}
		else if(Integer.valueOf(prefix2).intValue()>=51 && Integer.valueOf(prefix2).intValue()<=55)
		{
			if( cardNo.length()==16 )
				docType = CARDTYPE_MASTER;
		}
		else if(prefix2.equalsIgnoreCase("34") || prefix2.equalsIgnoreCase("37"))
		{
			if( cardNo.length()==15 )
				docType = CARDTYPE_AMEX;
		}
		else if(prefix2.equalsIgnoreCase("35") )
		{
			if( cardNo.length()==16 )
				docType = CARDTYPE_JCB;
		}
		
		// docType stays null both when no prefix matched and when a prefix matched with the wrong
		// length; both cases collapse to "-1".
		return docType==null?CARDTYPE_NONE:docType;
	}
/**
 * Built in a LinkedHashMap so iteration follows insertion order, then wrapped so callers cannot
 * modify it.
 */
private static Map<String, String> buildCardBrands() {
	        LinkedHashMap<String, String> builderMap = new LinkedHashMap<String, String>();
	        builderMap.put("", "VISA");
	        builderMap.put("", "MASTERCARD");		
		return Collections.unmodifiableMap(builderMap);
	}
/**
 * Insertion-ordered, then wrapped unmodifiable. The keys listed here are the tags the parsers
 * descend into rather than skip.
 */
private static Map<String, String> buildKnownTags() {
		LinkedHashMap<String, String> builderMap = new LinkedHashMap<String, String>();
		builderMap.put("", "");
		builderMap.put("", "");
		builderMap.put("70", "70");
		builderMap.put("61", "61");
		builderMap.put("80", "80");
		builderMap.put("77", "77");
		builderMap.put("7081", "7081");
		return Collections.unmodifiableMap(builderMap);
	}
	/**
	 * When true for the first tag byte, the parsers read a two-byte tag and take the length from
	 * the third byte, so the header is 3 bytes instead of 2.
	 */
	public static boolean isConstructedTag(String tag){
		return "".equals(tag) || "".equals(tag) || "".equals(tag);
	}
	/**
	 * Returns true when the tag equals one of the compared constants.
	 */
	public static boolean isSpecialTag(String tag){
		return "".equals(tag) || "".equals(tag) || "".equals(tag);
	}
	/**
	 * The input still carries its leading sentinel. After the format code, the text must split on
	 * '^' into exactly three fields: account, name, and a tail. A tail of at least 12 characters
	 * is cut 4/3/5/rest. Example: tail "251210112345000" gives EXPIRY_DATE "2512", SERVICE_CODE
	 * "101", PIN_VERIFICATION_VALUE "12345" and DECRETIONARY_DATA "000".
	 */
	private void parseTrack1(String trackData, Map<String, String> theTags){
		// Drops the sentinel character so that the format code sits at index 0.
		trackData = trackData.substring(1);		
		String formatCode = trackData.substring(0, 1);
		theTags.put("FORMAT_CODE", formatCode);
		// Drops the format code as well, so the split below starts at the account field. The split
		// itself runs only when the format code equals the compared constant.
		trackData = trackData.substring(1);
		if (formatCode.equals("")){
			List<String> theDataList = new ArrayList<String>();
			StringTokenizer tk = new StringTokenizer(trackData, "^");
			while (tk.hasMoreTokens()) theDataList.add(tk.nextToken());
			// StringTokenizer returns no empty tokens, so adjacent '^' separators collapse. Any
			// count other than three stores nothing beyond FORMAT_CODE.
			if (theDataList.size() == 3){
				theTags.put("", theDataList.get(0));
				theTags.put("NAME", theDataList.get(1));
				trackData = theDataList.get(2);
				// The 4+3+5 fixed fields need 12 characters. A shorter tail leaves only the
				// account and NAME stored.
				if (trackData.length() >= 12){
					theTags.put("EXPIRY_DATE", trackData.substring(0, 4));
					trackData = trackData.substring(4);
					theTags.put("SERVICE_CODE", trackData.substring(0, 3));
					trackData = trackData.substring(3);
					theTags.put("PIN_VERIFICATION_VALUE", trackData.substring(0, 5));
					trackData = trackData.substring(5);
					theTags.put("DECRETIONARY_DATA", trackData);
				}
			}
		}
	}
	
	/**
	 * Keeps only the text after the first ';'. With no ';', indexOf gives -1, so substring(0)
	 * keeps everything. The rest must split on '=' into exactly two fields, the account and a tail
	 * cut like track 1. Example: "4111111111111111=25121011234500000" gives EXPIRY_DATE "2512",
	 * SERVICE_CODE "101", PIN_VERIFICATION_VALUE "12345" and DECRETIONARY_DATA "00000".
	 */
	private void parseTrack2(String trackData, Map<String, String> theTags){
		// Dont get the SS%
		
		trackData = trackData.substring(trackData.indexOf(";")+1);
		List<String> theDataList = new ArrayList<String>();
		StringTokenizer tk = new StringTokenizer(trackData, "=");
		while (tk.hasMoreTokens()) theDataList.add(tk.nextToken());
		if (theDataList.size() == 2){
			theTags.put("", theDataList.get(0));
			trackData = theDataList.get(1);
			if (trackData.length() >= 12){
				theTags.put("EXPIRY_DATE", trackData.substring(0, 4));
				trackData = trackData.substring(4);
				theTags.put("SERVICE_CODE", trackData.substring(0, 3));
				trackData = trackData.substring(3);
				theTags.put("PIN_VERIFICATION_VALUE", trackData.substring(0, 5));
				trackData = trackData.substring(5);
				theTags.put("DECRETIONARY_DATA", trackData);
			}
		}
	}
	
	/**
	 * Recursive walker: each call stores the element at abData[0] as a trimmed hex string, then
	 * recurses on a tail copy. An unknown tag recurses past its value; a known tag recurses just
	 * past its header, so its children come next. It stops once 2 or fewer bytes remain. The
	 * incoming iLen is not used for slicing; each branch computes its own end offset.
	 */
	private void parseTlv(LinkedHashMap<String, String> theTags, byte[] abData, int iLen){
		// Minimum tag and length = 3 bytes
		if (abData.length > 2){
			// Tag can be 1-3 bytes
			// Tag and length is determined by first bytes
			String tag = null;
			int iTaglen = 2, iTagOffset = 1;
			// Two-byte tags from the compared set, with a one-byte length in abData[2]. In this
			// branch iTaglen is the end offset of the value, not its length: a length byte of 0x10
			// gives 16+3 = 19, so the value is sliced from 3 to 19.
			if ("7081".equals(String.format("",abData[0]) + String.format("",abData[1])) || "9081".equals(String.format("",abData[0]) + String.format("",abData[1])) || "9381".equals(String.format("",abData[0]) + String.format("",abData[1])) || "".equals(String.format("",abData[0]) + String.format("",abData[1]))  ){ //tag 7081 include the tag length	
				tag = String.format("",abData[0]) + String.format("",abData[1]);
				// Masking with 0xFF reads the length as unsigned: 0x81 becomes 129 instead of
				// -127.
				iTaglen = (abData[2] & 0xFF) + 3;
				theTags.put(tag, HexUtil.encodeToString(ByteProcessUtil.copySlice(abData, 3, iTaglen), false).trim());
				if (isUnknownTag(tag))
					parseTlv(theTags, ByteProcessUtil.copyFrom(abData, iTaglen), iTaglen);
				else
					parseTlv(theTags, ByteProcessUtil.copyFrom(abData, 3), iTaglen);
			} else {
				// Three-byte tag form: the length is in abData[3], the header is 4 bytes, and the
				// end offset is length+4. For example, a length byte of 0x08 slices bytes 4 to 12.
				if(("".equals(String.format("",abData[0]) + String.format("",abData[1]) + String.format("",abData[2])))){
						tag = String.format("",abData[0]) + String.format("",abData[1])+ String.format("",abData[2]);
						iTaglen = (abData[3] & 0xFF) + 4;
						theTags.put(tag, HexUtil.encodeToString(ByteProcessUtil.copySlice(abData, 4, iTaglen), false).trim());
						if (isUnknownTag(tag))
							parseTlv(theTags, ByteProcessUtil.copyFrom(abData, iTaglen), iTaglen);
						else
							parseTlv(theTags, ByteProcessUtil.copyFrom(abData, 4), iTaglen);
				}else{
					// Default form: the tag is one or two bytes, depending on isConstructedTag of
					// the first byte. Unlike the branches above, iTaglen here is the raw length
					// and iLen is the end offset. Example: a one-byte tag with length byte 0x05
					// gives iTaglen 5, iTagOffset 2 and iLen 7. The value is bytes 2 to 7, and an
					// unknown tag resumes at offset 7.
					if (isConstructedTag(String.format("",abData[0])))
						tag = String.format("",abData[0]) + String.format("",abData[1]);
					else 
						tag = String.format("",abData[0]);
				
					iTaglen = (isConstructedTag(String.format("",abData[0]))) ? (abData[2] & 0xFF) : (abData[1] & 0xFF);
					iTagOffset = (isConstructedTag(String.format("",abData[0]))) ? 3: 2;
				
					iLen = (isConstructedTag(String.format("",abData[0]))) ? iTaglen+3 : iTaglen+2;
					theTags.put(tag, HexUtil.encodeToString(ByteProcessUtil.copySlice(abData, iTagOffset, iLen), false).trim());
					if (isUnknownTag(tag))
						parseTlv(theTags, ByteProcessUtil.copyFrom(abData, iTaglen+iTagOffset), iLen);
					else
						parseTlv(theTags, ByteProcessUtil.copyFrom(abData, iTagOffset), iLen);
				}				
			}
		}
	}
	
	/**
	 * Called from every getInstance, so any earlier list is discarded.
	 */
	private void initResponses(){
		
		responses = new ArrayList<byte[]>();
		
		responses.add(new byte[]{});
		responses.add(new byte[]{});
		responses.add(new byte[]{});
		responses.add(new byte[]{});
	}
	
	
	/**
	 * Hands the APDU to BaseReaderHandler.getInstance5().encryptAPDU and returns its reply
	 * unchanged. Callers treat the reply's last two bytes as the status and slice them off before
	 * parsing.
	 */
	private byte[] sendCommand(byte[] apdu) {
		// Send APDU through the reader
		return BaseReaderHandler.getInstance5().encryptAPDU(apdu);
	}
	
	/**
	 * Builds a new tag-to-name map on each call. When a key is put twice in a HashMap, the later
	 * value replaces the earlier one.
	 */
	private void initTagDescriptions(){
		tagDescriptions = new HashMap<String, String>();
		tagDescriptions.put("42", "Issuer Identification Number (IIN)");
		tagDescriptions.put("", "Application Identifier (AID) - card");
		tagDescriptions.put("50", "Application Label");
		tagDescriptions.put("57", "Track 2 Equivalent Data");		
		tagDescriptions.put("", "Application Primary Account Number (PAN)");
		tagDescriptions.put("", "Cardholder Name");
		tagDescriptions.put("", "Application Expiration Date");
		tagDescriptions.put("", "Application Effective Date");
		tagDescriptions.put("", "Issuer Co untry Code");
		tagDescriptions.put("", "Transaction Currency Code");
		tagDescriptions.put("", "Language Preference");
		tagDescriptions.put("", "Service Code");
		tagDescriptions.put("", "Application Primary Account Number (PAN) Sequence Number");
		tagDescriptions.put("", "Transaction Currency Exponent");
		tagDescriptions.put("", "Issuer URL");
		tagDescriptions.put("", "International Bank Account Number (IBAN)");
		tagDescriptions.put("", "Bank Identifier Code (BIC)");
		tagDescriptions.put("", "Issuer Country Code (alpha2 format)");
		tagDescriptions.put("", "Issuer Country Code (alpha3 format)");
		tagDescriptions.put("61", "Application Template");
		tagDescriptions.put("", "File Control Information (FCI) Template");
		tagDescriptions.put("70", "READ RECORD Response Message Template");
		tagDescriptions.put("71", "Issuer Script Template 1");
		tagDescriptions.put("72", "Issuer Script Template 2");
		tagDescriptions.put("73", "Directory Discretionary Template");
		tagDescriptions.put("77", "Response Message Template Format 2");
		tagDescriptions.put("80", "Response Message Template Format 1");
		tagDescriptions.put("81", "Amount, Authorised (Binary)");
		tagDescriptions.put("82", "Application Interchange Profile");
		tagDescriptions.put("83", "Command Template");
		tagDescriptions.put("84", "Dedicated File (DF) Name");
		tagDescriptions.put("86", "Issuer Script Command");
		tagDescriptions.put("87", "Application Priority Indicator");
		tagDescriptions.put("88", "Short File Identifier (SFI)");
		tagDescriptions.put("89", "Authorisation Code");		
		tagDescriptions.put("", "Authorisation Response Code");
		tagDescriptions.put("", "Card Risk Management Data Object List 1 (CDOL1)");
		tagDescriptions.put("", "Card Risk Management Data Object List 2 (CDOL2)");
		tagDescriptions.put("", "Cardholder Verification Method (CVM) List");
		tagDescriptions.put("", "Certification Authority Public Key Index");
		tagDescriptions.put("90", "Issuer Public Key Certificate");
		tagDescriptions.put("91", "Issuer Authentication Data");
		tagDescriptions.put("92", "Issuer Public Key Remainder");
		tagDescriptions.put("93", "Signed Static Application Data");
		tagDescriptions.put("94", "Application File Locator (AFL)");
		tagDescriptions.put("95", "Terminal Verification Results");
		tagDescriptions.put("97", "Transaction Certificate Data Object List (TDOL)");
		tagDescriptions.put("98", "Transaction Certificate (TC) Hash Value");
		tagDescriptions.put("99", "Transaction Personal Identification Number (PIN) Data");
		tagDescriptions.put("", "Transaction Date");
		tagDescriptions.put("", "Transaction Status Information");
		tagDescriptions.put("", "Transaction Type");
		tagDescriptions.put("", "Directory Definition File (DDF) Name");
		tagDescriptions.put("", "Acquirer Identifier");
		tagDescriptions.put("", "Amount, Authorised (Numeric)");
		tagDescriptions.put("", "Amount, Other (Numeric)");
		tagDescriptions.put("", "Amount, Other (Binary)");
		tagDescriptions.put("", "Application Discretionary Data");
		tagDescriptions.put("", "Application Identifier (AID) - terminal");
		tagDescriptions.put("", "Application Usage Control");
		tagDescriptions.put("", "Application Version Number");
		tagDescriptions.put("", "Application Version Number");
		tagDescriptions.put("", "Cardholder Name Extended");
		tagDescriptions.put("", "Issuer Action Code - Default");
		tagDescriptions.put("", "Issuer Action Code - Denial");
		tagDescriptions.put("", "Issuer Action Code - Online");
		tagDescriptions.put("", "Issuer Application Data");
		tagDescriptions.put("", "Issuer Code Table Index");
		tagDescriptions.put("", "Application Preferred Name");
		tagDescriptions.put("", "Last Online Application Transaction Counter (ATC) Register");
		tagDescriptions.put("", "Lower Consecutive Offline Limit");
		tagDescriptions.put("", "Merchant Category Code");
		tagDescriptions.put("", "Merchant Identifier");
		tagDescriptions.put("", "Personal Identification Number (PIN) Try Counter");
		tagDescriptions.put("", "Issuer Script Identifier");
		tagDescriptions.put("", "Terminal Country Code");
		tagDescriptions.put("", "Terminal Floor Limit");
		tagDescriptions.put("", "Terminal Identification");
		tagDescriptions.put("", "Terminal Risk Management Data");
		tagDescriptions.put("", "Interface Device (IFD) Serial Number");
		tagDescriptions.put("", "Track 1 Discretionary Data");
		tagDescriptions.put("", "Track 2 Discretionary Data");
		tagDescriptions.put("", "Transaction Time");
		tagDescriptions.put("", "Certification Authority Public Key Index");
		tagDescriptions.put("", "Upper Consecutive Offline Limit");
		tagDescriptions.put("", "Application Cryptogram");
		tagDescriptions.put("", "Cryptogram Information Data");
		tagDescriptions.put("", "ICC PIN Encipherment Public Key Certificate");
		tagDescriptions.put("", "ICC PIN Encipherment Public Key Exponent");
		tagDescriptions.put("", "ICC PIN Encipherment Public Key Remainder");
		tagDescriptions.put("", "Issuer Public Key Exponent");
		tagDescriptions.put("", "Terminal Capabilities");
		tagDescriptions.put("", "Cardholder Verification Method (CVM) Results");
		tagDescriptions.put("", "Terminal Type");
		tagDescriptions.put("", "Application Transaction Counter (ATC)");
		tagDescriptions.put("", "Unpredictable Number");
		tagDescriptions.put("", "Processing Options Data Object List (PDOL)");
		tagDescriptions.put("", "Point-of-Service (POS) Entry Mode");
		tagDescriptions.put("", "Amount, Reference Currency");
		tagDescriptions.put("", "Application Reference Currency");
		tagDescriptions.put("", "Transaction Reference Currency Code");
		tagDescriptions.put("", "Transaction Reference Currency Exponent");
		tagDescriptions.put("", "Additional Terminal Capabilities");
		tagDescriptions.put("", "Transaction Sequence Counter");
		tagDescriptions.put("", "Application Currency Code");
		tagDescriptions.put("", "Application Reference Currency Exponent");
		tagDescriptions.put("", "Application Currency Exponent");
		tagDescriptions.put("", "Data Authentication Code");
		tagDescriptions.put("", "ICC Public Key Certificate");
		tagDescriptions.put("", "ICC Public Key Exponent");
		tagDescriptions.put("", "ICC Public Key Remainder");
		tagDescriptions.put("", "Dynamic Data Authentication Data Object List (DDOL)");
		tagDescriptions.put("", "Static Data Authentication Tag List");
		tagDescriptions.put("", "Signed Dynamic Application Data");
		tagDescriptions.put("", "ICC Dynamic Number");
		tagDescriptions.put("", "Log Entry");
		tagDescriptions.put("", "Merchant Name and Location");
		tagDescriptions.put("", "Log Format");
		tagDescriptions.put("", "File Control Information (FCI) Proprietary Template");
		tagDescriptions.put("", "File Control Information (FCI) Issuer Discretionary Data");
	}
	
		/**
		 * Creates the instance only on the first call, but reinitialises tagDescriptions and
		 * responses on every call. Those two fields are shared by everyone holding the instance.
		 */
		public static final EmvCardReader getInstance() {
        if (instance == null) {
            instance = new EmvCardReader();
        }
        instance.initTagDescriptions();
        instance.initResponses();
        return instance;
    }
	
	/**
	 * Fills cardData by sending a fixed sequence of commands to the card. First comes a select,
	 * with the cardBrands keys as fallbacks. On the direct path, record 1 of the SFI is read next,
	 * followed by a further command built from cardData. A processing-options command is built
	 * from a DOL, and finally every record named by the AFL is read. Each step reads tags stored
	 * by earlier steps, so the order cannot change. Any exception ends the sequence silently,
	 * leaving cardData with whatever was parsed so far.
	 */
	private void readApplicationRecords(){
		try{
			byte[] outData2 = sendCommand(new byte[]{});
			if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()){
				ReaderHandler.getLocalReaderApi().getLogger().info("SSMobileReaderEngine","Byte Response : "+HexUtil.encodeToString(outData2,false));
			}
			// Select is success?
			if(!ByteProcessUtil.hasSuccessStatus(outData2)){
				Iterator itAid = cardBrands.entrySet().iterator();
				while(itAid.hasNext()){
					Map.Entry pairs = (Map.Entry)itAid.next();
		    	   // Try each known card brand until one is selected
					outData2 = sendCommand(HexUtil.decode(""+pairs.getKey()));
					if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()){
						ReaderHandler.getLocalReaderApi().getLogger().info("SSMobileReaderEngine","Byte Response : "+HexUtil.encodeToString(outData2,false));
					}
			        if(ByteProcessUtil.hasSuccessStatus(outData2)){
			        	// Slicing from 0 to length-2 removes the two status bytes: a 30-byte reply
			        	// gives 28 bytes of TLV to parse.
			        	parseTlvRecord(cardData, ByteProcessUtil.copySlice(outData2, 0, outData2.length-2), outData2.length-2);
			        	cardData.put("50", HexUtil.fromHexString((String) pairs.getValue()));
			        	break;
			        }
		    	}		    	
		    }else{
	    		parseTlvRecord(cardData, ByteProcessUtil.copySlice(outData2, 0, outData2.length-2), outData2.length-2);
	        	// Read record 1 of the short file identifier
	        	outData2 = sendCommand(new byte[]{(byte)0x00, (byte)0xB2, (byte)0x01, (byte)(0x04+8*Integer.parseInt(cardData.get(""),16)), (byte)0x00});
			if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()){
				ReaderHandler.getLocalReaderApi().getLogger().info("SSMobileReaderEngine","Byte Response 2 : "+HexUtil.encodeToString(outData2,false));
			}
	        	parseTlvRecord(cardData, ByteProcessUtil.copySlice(outData2, 0, outData2.length-2), outData2.length-2);
	
			// The next command is the hex decoding of a constant prefix followed by a value parsed
			// into cardData by the previous steps. A missing value becomes the text "null" before
			// decoding.
			outData2 = sendCommand(HexUtil.decode(""+cardData.get("")));
			
			if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()){
				ReaderHandler.getLocalReaderApi().getLogger().info("SSMobileReaderEngine","Byte Response 3 : "+HexUtil.encodeToString(outData2,false));
			}
		        	parseTlvRecord(cardData, ByteProcessUtil.copySlice(outData2, 0, outData2.length-2), outData2.length-2);
			}
				// Builds the processing-options command from a DOL held in cardData, counting one
				// 3-byte entry per data object. For a 6-byte DOL, n/3 = 2: the outer length is
				// 2*2+2 = 6, tag "83" gets length 4, and "0826" is appended twice. With no DOL
				// value, the constant buffer is sent instead.
				String sadDol = cardData.get("");
				String dolBuffer;
					if (sadDol!=null &&!"".equals(sadDol)){
		  				byte[] dolArray = HexUtil.decode(cardData.get(""));
		  				dolBuffer = "" + HexUtil.fromInt(((dolArray.length/3)*2)+2)+ "83"+ HexUtil.fromInt((dolArray.length/3)*2);
                    
		  				if (dolArray.length > 0){
		  					for(int ii = 0; ii < dolArray.length/3; ii++){
		  						dolBuffer = dolBuffer+ "0826";
		  					}
		  				}
		  				else{
		  					dolBuffer = dolBuffer+ "";
		  				}
		  			}
		  			else{
		  				dolBuffer = "";
		  			}
		  	// parseTlvTemplate handles this reply because it may come in the format that begins
		  	// with "80".
		  	outData2 = sendCommand(HexUtil.decode(dolBuffer));
					if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()){
						ReaderHandler.getLocalReaderApi().getLogger().info("SSMobileReaderEngine","Byte Response 4 : "+HexUtil.encodeToString(outData2,false));
					}
                	parseTlvTemplate(cardData, ByteProcessUtil.copySlice(outData2, 0, outData2.length-2), outData2.length-2);
                    
				// Each AFL entry is 4 bytes (8 hex characters)
				int nodesLength = cardData.get("").length()/8;
                    
				String afl = cardData.get("");
				for (int i = 0; i < nodesLength; i++)
				{
					// Within each 8-character entry, characters 0-2 hold the SFI byte, 2-4 the
					// first record and 4-6 the last record; the fourth byte is not read. Example:
					// "08010300" gives sfi 8, fromRecord 1 and toRecord 3. P2 is sfi+4 = 12.
					int fromRecord= HexUtil.toInt(afl.substring(2, 4));
						int toRecord = HexUtil.toInt(afl.substring(4, 6));
						int sfi = HexUtil.toInt(afl.substring(0, 2));
						int count = toRecord - fromRecord;
						// A count of 0 reads one record, and a positive count reads fromRecord
						// through toRecord inclusive. A negative count reads nothing for that
						// entry.
						if(count ==0){
							byte[] outData = sendCommand(HexUtil.decode("" +HexUtil.fromInt(fromRecord)+HexUtil.fromInt(sfi+4) +"00"));
							if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()){
								ReaderHandler.getLocalReaderApi().getLogger().info("SSMobileReaderEngine","Byte Response 5 : "+HexUtil.encodeToString(outData,false));
							}
							parseTlv(cardData, ByteProcessUtil.copySlice(outData, 0, outData.length-2), outData.length-2);
                        } else if(count>0){
							for(int j=0;j<=count;j++){
								byte[] outData = sendCommand(HexUtil.decode(""+ HexUtil.fromInt(fromRecord+j)+HexUtil.fromInt(sfi+4) +"00"));
								if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()){
									ReaderHandler.getLocalReaderApi().getLogger().info("SSMobileReaderEngine","Byte Response 5 : "+HexUtil.encodeToString(outData,false));
								}
								parseTlv(cardData, ByteProcessUtil.copySlice(outData, 0, outData.length-2), outData.length-2);
                            }
						}
						// Advances to the next 8-character entry. The loop bound was fixed before
						// the loop, so afl must hold at least nodesLength*8 characters.
						afl = afl.substring(8);
					}
		}catch(Exception e){
			
		}
	}
	/**
	 * Same tag, length and offset rules as the default branch of parseTlv, but values are always
	 * stored in the cardData field. The theTags argument only flows into the recursion, and every
	 * shown caller passes cardData, so both name the same map. Stops once 2 or fewer bytes remain.
	 */
	private void parseTlvRecord(LinkedHashMap<String, String> theTags, byte[] abData, int iLen){
		// Minimum tag and length = 3 bytes
	    if (abData.length > 2){
	    	String tag = null;
	        int iTaglen = 2, iTagOffset = 1;
	        // Tag can be 1-3 bytes
	        // Tag and length is determined by first bytes
	        if (isConstructedTag(String.format("",abData[0])))
	        	tag = String.format("",abData[0]) + String.format("",abData[1]);
	        else 
	        	tag = String.format("",abData[0]);
	        	                
	        iTaglen = (isConstructedTag(String.format("",abData[0]))) ? (abData[2] & 0xFF) : (abData[1] & 0xFF);
	        iTagOffset = (isConstructedTag(String.format("",abData[0]))) ? 3: 2;
	        
            iLen = (isConstructedTag(String.format("",abData[0]))) ? iTaglen+3 : iTaglen+2;
            cardData.put(tag, HexUtil.encodeToString(ByteProcessUtil.copySlice(abData, iTagOffset, iLen), false).trim());
            
            if (isUnknownTag(tag))
        		parseTlvRecord(theTags, ByteProcessUtil.copyFrom(abData, iTaglen + iTagOffset), iLen);
        	else
        		parseTlvRecord(theTags, ByteProcessUtil.copyFrom(abData, iTagOffset), iLen);
	    }
	}
	
	/**
	 * Handles a processing-options reply. If the first byte matches the "80" form, bytes from
	 * offset 4 up to the caller's iLen (the whole buffer length) are stored under "94", with no
	 * recursion. Otherwise the first element is parsed as in parseTlvRecord, which then walks the
	 * rest.
	 */
	private void parseTlvTemplate(LinkedHashMap<String, String> theTags, byte[] abData, int iLen){
		// Minimum tag and length = 3 bytes
	    if (abData.length > 2){
	    	String tag = null;
	        int iTaglen = 2, iTagOffset = 1;
	        // Tag can be 1-3 bytes
	        // Tag and length is determined by first bytes
	        if("80".equals(String.format("",abData[0]))){
	        	theTags.put("94", HexUtil.encodeToString(ByteProcessUtil.copySlice(abData, 4, iLen), false).trim());
	        }else{	
	        	if (isConstructedTag(String.format("",abData[0])))
	        		tag = String.format("",abData[0]) + String.format("",abData[1]);
	        	else 
	        		tag = String.format("",abData[0]);
	        	                
	        	iTaglen = (isConstructedTag(String.format("",abData[0]))) ? (abData[2] & 0xFF) : (abData[1] & 0xFF);
	        	iTagOffset = (isConstructedTag(String.format("",abData[0]))) ? 3: 2;
	        
	        	iLen = (isConstructedTag(String.format("",abData[0]))) ? iTaglen+3 : iTaglen+2;
	        	theTags.put(tag, HexUtil.encodeToString(ByteProcessUtil.copySlice(abData, iTagOffset, iLen), false).trim());
            
	        	if (isUnknownTag(tag))
	        		parseTlvRecord(theTags, ByteProcessUtil.copyFrom(abData, iTaglen + iTagOffset), iLen);
	        	else
	        		parseTlvRecord(theTags, ByteProcessUtil.copyFrom(abData, iTagOffset), iLen);
	        }//end-else
	    }
	}	
	
	
	
	/**
	 * Returns "****" for null or for fewer than 10 characters. Otherwise it keeps the first 6 and
	 * last 4 and stars the middle: "4111111111111111" gives "411111" + 6 stars + "1111".
	 */
	private static String maskAcctNo(String acctNo){
		if (acctNo == null || acctNo.length() < 10) return "****";
		StringBuilder masked = new StringBuilder(acctNo.substring(0, 6));
		for (int i = 6; i < acctNo.length() - 4; i++) masked.append('*');
		masked.append(acctNo.substring(acctNo.length() - 4));
		return masked.toString();
	}
	
	/**
	 * The input is hex text and is first converted to characters. It is then split on '?' into
	 * track tokens. A token starting with '%' is track 1. Any token with ';' at index 0 or later
	 * (including "/;") is track 2, and its text after ';' is kept. The result is null unless track
	 * 2 yields an account. Otherwise the VO gets the masked track-2 account, the track-1 name, the
	 * track-2 expiry, both maps and the card type.
	 */
	@Override
	public final CreditCardInfoVO parseMagStripeData(String swipeResp) {
		// Get information from track 1 and track 2.
		// Extract only information that is needed.
		HashMap track1Data = null, tempTrack2Data = null;
		String track2Data = null;
		CreditCardInfoVO ccardInfo = null;
		swipeResp = HexUtil.fromHexString(swipeResp);
		track1Data = new HashMap();
		track1Data.clear();
		tempTrack2Data = new HashMap();
		tempTrack2Data.clear();
		// Split swipe response string using '?' as delimiter
		List tks=new ArrayList();
		
		StringTokenizer tk = new StringTokenizer(swipeResp, "?");
		while (tk.hasMoreTokens()) 
			tks.add(tk.nextToken());
		String track;
		Iterator itTracks = tks.iterator();
		while(itTracks.hasNext()){
			track = (String) itTracks.next();
			if (track.length() > 0) {
				// The '%' test comes first, so a token that starts with '%' and also contains ';'
				// is treated as track 1.
				if ((track.charAt(0) == '%')) { 
				// Track 1 found, however we will not include the starting and ending sentinels (%,?)
					if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled()) 
						ReaderHandler.getLocalReaderApi().getLogger().debug("Magstripe - Track 1 found");
					parseTrack1(track, track1Data);
				} 
				else if ((track.charAt(0) == ';') || track.startsWith("/;") || (track.indexOf(';') > 0)) { 
				// Track 2 found, however we will not include the starting and ending sentinels (;,?)
					if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled()) 
						ReaderHandler.getLocalReaderApi().getLogger().debug("Magstripe - Track 2 found");
					parseTrack2(track, tempTrack2Data);
					// If several track 2 tokens appear, the last one wins, both here and in the
					// overwritten map entries.
					track2Data = track.substring(track.indexOf(";") + 1);
				} 
			}
		}
			// Returns null with only an error log when there is no track-2 account or no track-2
			// token.
			if (tempTrack2Data.get("") == null || track2Data == null) { 
				if(ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) ReaderHandler.getLocalReaderApi().getLogger().error("Magstripe - Magstripe data invalid");
				return ccardInfo;
			}
			// Logged values are masked with maskAcctNo or replaced by "****". Only the service
			// codes are written in clear.
			if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()){
				ReaderHandler.getLocalReaderApi().getLogger().info("Magstripe - Primary Acct No: " + maskAcctNo((String) track1Data.get("")));
				ReaderHandler.getLocalReaderApi().getLogger().info("Magstripe - Name: ****");
				ReaderHandler.getLocalReaderApi().getLogger().info("Magstripe - Expired Date (YYMM): ****");
				ReaderHandler.getLocalReaderApi().getLogger().info("Magstripe - Service Code: " + (String) track1Data.get("SERVICE_CODE"));
				ReaderHandler.getLocalReaderApi().getLogger().info("Magstripe - PIN Verification Value: ****");
				ReaderHandler.getLocalReaderApi().getLogger().info("Magstripe - Decretionary date(rest of data): ****");
				
				ReaderHandler.getLocalReaderApi().getLogger().info("Magstripe - Primary Acct No 2: " + maskAcctNo((String) tempTrack2Data.get("")));
				ReaderHandler.getLocalReaderApi().getLogger().info("Magstripe - Expired Date (YYMM) 2: ****");
				ReaderHandler.getLocalReaderApi().getLogger().info("Magstripe - Service Code 2: " + (String) tempTrack2Data.get("SERVICE_CODE"));
				ReaderHandler.getLocalReaderApi().getLogger().info("Magstripe - PIN Verification Value 2: ****");
				ReaderHandler.getLocalReaderApi().getLogger().info("Magstripe - Decretionary date(rest of data) 2: ****");
			}
			String pAcct =  (String) tempTrack2Data.get("");
			// Keep the first 6 and last 4 digits, mask the rest
			String maskedCdinfo = "" + pAcct.substring(0, 6);
			for(int i=0; i<pAcct.length();i++){
				if(i >= 6 && i <= (pAcct.length()-5)){	
					maskedCdinfo = maskedCdinfo + "*";
				}
			}
			maskedCdinfo = maskedCdinfo + pAcct.substring(pAcct.length()-4);
			ccardInfo = new CreditCardInfoVO();
			ccardInfo.setPrimaryAcctNo(maskedCdinfo);
			ccardInfo.setCardHolderName((String) track1Data.get("NAME"));
			ccardInfo.setExpiryData((String) tempTrack2Data.get("EXPIRY_DATE"));
			ccardInfo.setDictTrack1(track1Data);
			ccardInfo.setDictTrack2(tempTrack2Data);
			// Classification uses the unmasked account, since the masked one contains '*'.
			ccardInfo.setCardType(classifyCardType(pAcct));
			return ccardInfo;
	}
	
	
	/**
	 * Runs the full chip read into a fresh cardData, then builds the VO from the tags it gathered.
	 * Any exception, including a missing tag or an account under 6 characters during masking, is
	 * caught, and the method returns null. The dict argument is not read.
	 */
	@Override
	public final CreditCardInfoVO readCard(String dict){
		CreditCardInfoVO ccardInfo = null;
		try{
			cardData = new LinkedHashMap<String, String>();
			readApplicationRecords();
			String aidApp = cardData.get("");
			// Identify of Amex
			String prefix2 = aidApp.substring(0,2);
			if(prefix2.equalsIgnoreCase("34") || prefix2.equalsIgnoreCase("37"))
			{
				// Drop the last character
				cardData.put("", aidApp.substring(0,aidApp.length()-1) );
			}
			String pAcct =  cardData.get("");
			// Keep the first 6 and last 4 digits, mask the rest
			String maskedCdinfo = "" + pAcct.substring(0, 6);
			for(int i=0; i<pAcct.length();i++){
				if(i >= 6 && i <= (pAcct.length()-5)){	
					maskedCdinfo = maskedCdinfo + "*";
				}
			}
			maskedCdinfo = maskedCdinfo + pAcct.substring(pAcct.length()-4);
			if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()){
				ReaderHandler.getLocalReaderApi().getLogger().info("SSMobileReaderEngine","Read Card Success!");
			}
			ccardInfo = new CreditCardInfoVO();
			ccardInfo.setPrimaryAcctNo(maskedCdinfo);
			// Name and label are stored as hex, so they are converted to text here. The AID stays
			// in its hex form.
			ccardInfo.setCardHolderName(HexUtil.fromHexString(cardData.get("")));
			ccardInfo.setApplicationLabel(HexUtil.fromHexString(cardData.get("")));
			ccardInfo.setAidICC(cardData.get(""));
			ccardInfo.setCardType(classifyCardType(pAcct));
		}catch(Exception e){
		}
		// Still null if readCard threw before the VO was built.
		return ccardInfo;
	}
	
}
