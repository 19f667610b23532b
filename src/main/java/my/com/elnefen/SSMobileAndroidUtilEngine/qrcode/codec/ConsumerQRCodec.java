/*
 * Converts between a ConsumerQRDTO and a Base64 QR payload made of nested tag-length-value
 * segments, each a 2-character ID, a 2-character length and a value, all held as hex text.
 * generate fills a default format indicator, and buildPayload encodes each DTO field into segments
 * grouped inside templates, then turns the hex into bytes and Base64. parse reverses this: Base64
 * to hex, splitTlvs cuts the segments, decodeTlv reads each one, and buildConsumerDto maps IDs
 * onto DTO setters. When parsing, top-level, application and static template lengths are read as
 * hex byte counts, while dynamic template items are read as decimal counts of hex characters, as
 * encodeField writes them. The only state is the lazily created shared instance.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.codec;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.QRCodeException;
import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto.ConsumerQRDTO;
import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto.QRObject;
import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto.TemplateItem;
import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.internal.enums.ConsumerQRCodeFormat;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.StringCodecUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;

public class ConsumerQRCodec
{

    /**
     * Shared codec created by getInstance; it is the class's only field, so every method works
     * only on its arguments.
     */
    private static ConsumerQRCodec instance = null;

    /**
     * The length is the decimal count of content characters. Callers pass hex, so "4162" gives
     * "04", which splitTlvs reads back with hexLengthFlag false. "%2s" pads to two characters with
     * spaces that become zeros, so 5 gives "05"; 100 or more gives three digits, and
     * validateLength is applied to that text.
     */
    private String encodeField(String idKey, String content)
            throws QRCodeException
    {
        //calculate length of field
        String lenString = String.format("%2s", content.length()).replace(' ', '0');
        QRValidator.validateLength(lenString);

        return concatSegments(idKey, lenString, content);
    }

    /**
     * When the indicator is null, the default is set on the caller's DTO object itself, so the
     * caller sees the change after the call.
     */
    public String generate(ConsumerQRDTO consumerQRDTO)
            throws QRCodeException
    {
        if (consumerQRDTO == null)
            throw new QRCodeException(String.format("%s cannot be null/empty!", ConsumerQRDTO.class.getName()));

        //no indicator? take default value
        if (consumerQRDTO.getPayloadFormatIndicator() == null)
            consumerQRDTO.setPayloadFormatIndicator("CPV01");

        return buildPayload(consumerQRDTO);
    }

    /**
     * Creates the codec on the first call and returns that same object on later calls.
     */
    public static final ConsumerQRCodec getInstance() {
        if(ConsumerQRCodec.instance == null) {
            ConsumerQRCodec.instance = new ConsumerQRCodec();
        }
        return ConsumerQRCodec.instance;
    }

    /**
     * Data passes from Base64 to hex, then to top-level segments, then to the DTO. Each empty
     * result along the way raises the same null/empty QRCodeException.
     */
    public ConsumerQRDTO parse(String payload)
            throws QRCodeException
    {
        if(StringFormatUtil.isEmptyString(payload))
        {
            throw new QRCodeException(String.format("%s cannot be null/empty!", "QR CODE"));
        }

        String qrCode;

        //validate Base64
        try
        {
            // The decoded bytes become hex, two characters per byte, so segment splitting works on
            // character positions.
            qrCode = HexUtil.encodeToString(Base64.decode(payload));
        }
        catch (Exception e)
        {
            // Any failure while decoding or hex-encoding becomes a QRCodeException.
            throw new QRCodeException(String.format("Parse QRCode error occur at line %s !", "QR CODE"));
        }

        // An empty hex string here means the Base64 text decoded to no bytes.
        if(StringFormatUtil.isEmptyString(qrCode))
        {
            throw new QRCodeException(String.format("%s cannot be null/empty!", "QR CODE"));
        }

        // true means each top-level length is read as a hex byte count.
        List<String> tlvs = splitTlvs(qrCode, true);
        if(tlvs == null || tlvs.isEmpty())
            throw new QRCodeException(String.format("%s cannot be null/empty!", "QR CODE"));

        return buildConsumerDto(tlvs, qrCode);
    }

    private String concatSegments(String idKey, String lenString, String content)
    {
        return idKey.concat(lenString).concat(content);
    }

    /**
     * For format "H" the length counts bytes: the number of hex characters is halved, padded as
     * decimal text and converted with HexUtil.fromInt. For other formats it counts characters in
     * decimal. The format and max-length checks run on inContent as given, which callers pass as
     * hex.
     */
    private String encodeFormatObject(ConsumerQRCodeFormat consumerQRCodeFormat, String inContent)
            throws QRCodeException
    {
        // A false result means an optional field that is absent, which encodes to nothing.
        if (QRValidator.checkMandatory(consumerQRCodeFormat.getPresence(), consumerQRCodeFormat.getName(), inContent)) {
            QRValidator.validateFormat(consumerQRCodeFormat.getFormat(), consumerQRCodeFormat.getName(), inContent);
            QRValidator.validateMaxLength(consumerQRCodeFormat.getLength(), consumerQRCodeFormat.getFormat(),
                    consumerQRCodeFormat.getName(), inContent);

            String lenString;

            // Example: 12 hex characters give 6 bytes, "06", and then HexUtil.fromInt(6).
            if (consumerQRCodeFormat.getFormat().equals("H"))
            {
                lenString = String.format("%2s", inContent.length() / 2).replace(' ', '0');
                lenString = HexUtil.fromInt(Integer.parseInt(lenString));
            }
            else
            {
                // Example: 7 characters give " 7", then "07".
                lenString = String.format("%2s", inContent.length()).replace(' ', '0');
            }

            QRValidator.validateLength(lenString);

            return concatSegments(consumerQRCodeFormat.getId(), lenString, inContent);
        }

        return "";
    }

    /**
     * Map keys are never written. Each entry becomes one template under the ID of
     * consumerQRCodeFormat, in the map's iteration order, so a map with two entries writes two
     * templates with the same ID. Each item inside is encoded by encodeField with its content in
     * hex.
     */
    private String encodeTemplateMap(ConsumerQRCodeFormat consumerQRCodeFormat, Map<String, List<TemplateItem>> templateMap)
            throws QRCodeException
    {
        StringBuilder sb = new StringBuilder();
        String tempResult = "";

        for (Map.Entry<String, List<TemplateItem>> templateItem: templateMap.entrySet())
        {
            String templateIdString = templateItem.getKey();
            List<TemplateItem> tempItems = templateItem.getValue();
            // Reset for each entry, so an entry with a null or empty list is written empty.
            tempResult = "";

            if (tempItems != null && !tempItems.isEmpty())
            {

                for (TemplateItem itr: tempItems)
                {
                    // The item content is hex-encoded before encodeField, so its decimal length
                    // counts hex characters.
                    tempResult += encodeField(itr.getId(), HexUtil.fromString(itr.getContent()));
                }
            }

            sb.append(encodeFormatObject(consumerQRCodeFormat, tempResult));
        }

        return sb.toString();
    }

    /**
     * Cuts consecutive segments from the start of payload until its end. With hexLengthFlag, the
     * length field is a hex byte count, doubled to give characters. Otherwise it is a decimal
     * character count. Each returned string keeps its ID and length text.
     */
    private List<String> splitTlvs(String payload, Boolean hexLengthFlag)
        throws QRCodeException
    {
        int idSize = 2, lSize = 2, startId = 0;

        List<String> tlvList = new ArrayList<>();

        while (startId < payload.length())
        {
            int endId = startId + idSize;
            // position reported when this segment cannot be read
            int errorPos = startId;

            // errorPos moves forward after each part is read, so the error message gives the start
            // of the part that could not be read, for example one whose length runs past the
            // payload end.
            try
            {
                String id = payload.substring(startId, endId);
                errorPos = endId;

                int startV = endId + lSize;
                String lstring = payload.substring(endId, startV);
                errorPos = startV;

                int lInt;
                if (hexLengthFlag)
                {
                    // Example: "01" then "0A" gives 10 bytes, so the value takes the next 20 hex
                    // characters.
                    lInt = new BigInteger(lstring, 16).intValue() * 2;
                }
                else
                {
                    // Example: "0104ABCD" has ID "01" and length "04", so the value is "ABCD".
                    lInt = Integer.parseInt(lstring);
                }

                int endV = startV + lInt;
                String value = payload.substring(startV, endV);
                errorPos = endV;

                tlvList.add(id.concat(lstring).concat(value));

                // The next segment starts right after the value. A zero length still moves forward
                // by the 4 ID and length characters, so the loop ends.
                startId = endV;
            }
            catch (Exception e)
            {
                throw new QRCodeException(String.format("Parse QRCode error occur at line %s !", errorPos), e);
            }
        }

        return tlvList;
    }


    /**
     * Top-level IDs are compared case-insensitively, and unrecognised ones are skipped. Inside the
     * application and static templates an unknown ID throws. The application template matches IDs
     * case-insensitively, but the static template uses equals, so case matters there. A field seen
     * twice keeps the later value.
     */
    private ConsumerQRDTO buildConsumerDto(List<String> content, String payload)
        throws QRCodeException
    {
        ConsumerQRDTO consumerQRDTO = new ConsumerQRDTO();
        Map<String, List<TemplateItem>> dynamicReservedTemplateMap = new HashMap<>();
        List<TemplateItem> templateList;

        for (String tlv: content)
        {
            // true must match the hex byte-count lengths used when splitting the top level.
            QRObject tlvObj = decodeTlv(tlv, true);

            if (tlvObj.getId().equalsIgnoreCase(ConsumerQRCodeFormat.PAYLOAD_FORMAT_INDICATOR.getId()))
            {
                consumerQRDTO.setPayloadFormatIndicator(StringCodecUtil.decodeUTF8(HexUtil.decode(tlvObj.getContent())));
            }

            if (tlvObj.getId().equalsIgnoreCase(ConsumerQRCodeFormat.APPLICATION_TEMPLATE.getId()))
            {
                // The template value is itself a run of segments with hex byte-count lengths.
                List<String> appTidTlvs = splitTlvs(tlvObj.getContent(), true);

                if (appTidTlvs != null && !appTidTlvs.isEmpty())
                {
                    for (String tidTlv: appTidTlvs)
                    {
                        QRObject appTidTlvObj = decodeTlv(tidTlv, true);

                        if (appTidTlvObj.getId().equalsIgnoreCase(ConsumerQRCodeFormat.ADF_NAME.getId()))
                        {
                            consumerQRDTO.setApplicationLabel(StringCodecUtil.decodeUTF8(HexUtil.decode(appTidTlvObj.
                                    getContent())));
                        }
                        else if(appTidTlvObj.getId().equalsIgnoreCase(ConsumerQRCodeFormat.APPLICATION_PAN.getId()))
                        {
                            consumerQRDTO.setApplicationPan(StringCodecUtil.decodeUTF8(HexUtil.decode(appTidTlvObj.
                                    getContent())));
                        }
                        else
                        {
                            throw new QRCodeException(String.format("Parse QRCode alternate language exception, " +
                                    "unknown ID %s ", appTidTlvObj.getId()));
                        }
                    }
                }
            }

            if (tlvObj.getId().equalsIgnoreCase(ConsumerQRCodeFormat.SS_RESERVED_STATIC_TEMPLATE.getId()))
            {
                List<String> appTidTlvs = splitTlvs(tlvObj.getContent(), true);

                if (appTidTlvs != null && !appTidTlvs.isEmpty())
                {
                    for (String tidTlv: appTidTlvs)
                    {
                        QRObject appTidTlvObj = decodeTlv(tidTlv, true);

                        if (appTidTlvObj.getId().equals(ConsumerQRCodeFormat.POINT_OF_INIT.getId()))
                        {
                            consumerQRDTO.setSsReservedPointOfInit(StringCodecUtil.decodeUTF8(HexUtil.decode(appTidTlvObj.
                                    getContent())));
                        }
                        else if(appTidTlvObj.getId().equals(ConsumerQRCodeFormat.QR_ENV.getId()))
                        {
                            consumerQRDTO.setSsReservedQREnvIndicator(StringCodecUtil.decodeUTF8(HexUtil.decode(appTidTlvObj.
                                    getContent())));
                        }
                        else
                        {
                            throw new QRCodeException(String.format("Parse QRCode alternate language exception, " +
                                    "unknown ID %s ", appTidTlvObj.getId()));
                        }
                    }
                }
            }

            if (tlvObj.getId().equalsIgnoreCase(ConsumerQRCodeFormat.SS_RESERVED_DYNAMIC_TEMPLATE.getId()))
            {
                //Dynamic_reserved_template
                List<String> ssReservDynamicTemplateTlvs = splitTlvs(tlvObj.getContent(), false);

                if (ssReservDynamicTemplateTlvs == null || ssReservDynamicTemplateTlvs.isEmpty())
                    continue;

                // Every template is written under the same outer ID, so a repeated one adds its
                // items to the list already read under that ID.
                templateList = dynamicReservedTemplateMap.computeIfAbsent(tlvObj.getId(), id -> new ArrayList<>());

                for (String templateItemTlv: ssReservDynamicTemplateTlvs)
                {
                    // Item content is hex, converted to bytes and read as UTF-8 text.
                    QRObject templateItemTlvObj = decodeTlv(templateItemTlv, false);
                    TemplateItem templateItem = new TemplateItem();

                    templateItem.setId(templateItemTlvObj.getId());
                    templateItem.setContent(StringCodecUtil.decodeUTF8(HexUtil.decode(templateItemTlvObj.getContent())));

                    templateList.add(templateItem);
                }

                // The map is only set on the DTO when at least one template is found.
                dynamicReservedTemplateMap.put(tlvObj.getId(), templateList);
                consumerQRDTO.setSsReservedDynamicTemplateMap(dynamicReservedTemplateMap);
            }

        }

        return consumerQRDTO;
    }

    /**
     * The same length rules as encodeFormatObject, but without the presence, format or length
     * checks. The text value is carried as the hex of its UTF-8 bytes, as buildConsumerDto reads it.
     */
    private String encodeTlv(String TlvId, String TlvContent, String format) throws QRCodeException {
        // The parameter is replaced with its hex form, so the length below is measured on the hex
        // text.
        TlvContent = HexUtil.fromString(TlvContent);

        String lenString;
        // Example: "Ab" becomes "4162"; for "H" that is 2 bytes, giving "02" and then
        // HexUtil.fromInt(2); for other formats it is 4 characters, giving "04".
        if (format.equals("H")) {
            lenString = String.format("%2s", TlvContent.length() / 2).replace(' ', '0');
            lenString = HexUtil.fromInt(Integer.parseInt(lenString));
        } else {
            lenString = String.format("%2s", TlvContent.length()).replace(' ', '0');
        }

        QRValidator.validateLength(lenString);

        return concatSegments(TlvId, lenString, TlvContent);
    }


    /**
     * Segments are appended in a fixed order: indicator, application template, static template,
     * then dynamic templates. A template is written only when it has content, except the
     * indicator, which always goes through the mandatory check.
     */
    private String buildPayload(ConsumerQRDTO consumerQRDTO)
        throws QRCodeException
    {
        StringBuilder builderHex = new StringBuilder();

        //Payload Format Indicator
        builderHex.append(encodeFormatObject(ConsumerQRCodeFormat.PAYLOAD_FORMAT_INDICATOR, HexUtil.fromString(consumerQRDTO.
                getPayloadFormatIndicator())));
        String tempValue = "";

        //Application Label
        if (!StringFormatUtil.isEmptyString(consumerQRDTO.getApplicationLabel()))
        {
            tempValue += encodeTlv(ConsumerQRCodeFormat.ADF_NAME.getId(),
                    consumerQRDTO.getApplicationLabel(), ConsumerQRCodeFormat.ADF_NAME.getFormat());
        }

        //Application PAN
        if (!StringFormatUtil.isEmptyString(consumerQRDTO.getApplicationPan()))
        {
            tempValue += encodeTlv(ConsumerQRCodeFormat.APPLICATION_PAN.getId(),
                    consumerQRDTO.getApplicationPan(), ConsumerQRCodeFormat.APPLICATION_PAN.getFormat());
        }

        // The application template is written only when a label or PAN was present.
        if(!StringFormatUtil.isEmptyString(tempValue)) {
            builderHex.append(encodeFormatObject(ConsumerQRCodeFormat.APPLICATION_TEMPLATE, tempValue));
        }

        tempValue = "";

        //Point of Initiation
        if (!StringFormatUtil.isEmptyString(consumerQRDTO.getSsReservedPointOfInit()))
        {
            tempValue += encodeTlv(ConsumerQRCodeFormat.POINT_OF_INIT.getId(),
                    consumerQRDTO.getSsReservedPointOfInit(), ConsumerQRCodeFormat.POINT_OF_INIT.getFormat());
        }

        //QR Environment Indicator
        if (!StringFormatUtil.isEmptyString(consumerQRDTO.getSsReservedQREnvIndicator()))
        {
            tempValue += encodeTlv(ConsumerQRCodeFormat.QR_ENV.getId(),
                    consumerQRDTO.getSsReservedQREnvIndicator(), ConsumerQRCodeFormat.QR_ENV.getFormat());
        }

        if(!StringFormatUtil.isEmptyString(tempValue))
        {
            builderHex.append(encodeFormatObject(ConsumerQRCodeFormat.SS_RESERVED_STATIC_TEMPLATE, tempValue));
        }

        //single dynamic template
        if(consumerQRDTO.getSsReservedDynamicTemplateMap() != null)
        {
            builderHex.append(encodeTemplateMap(ConsumerQRCodeFormat.SS_RESERVED_DYNAMIC_TEMPLATE,
                    consumerQRDTO.getSsReservedDynamicTemplateMap()));
        }
        String payload = builderHex.toString();
        // The payload is hex (text values were hex-encoded above); it is decoded to bytes before Base64.
        return Base64.encodeToString(HexUtil.decode(payload));
    }

    /**
     * s must hold at least 4 characters plus its length, which the strings returned by splitTlvs
     * always do. isHex must match the flag used to split s, or the value is cut to the wrong
     * length.
     */
    private QRObject decodeTlv(String s, Boolean isHex) {
        QRObject tlvObj = new QRObject();
        tlvObj.setId(s.substring(0, 2));
        tlvObj.setLen(s.substring(2, 4));
        tlvObj.setContent(s.substring(4, 4 + (isHex? new BigInteger(tlvObj.getLen(), 16).intValue() * 2 : Integer.parseInt(tlvObj.getLen()))));
        return tlvObj;
    }

}
