package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto.ConsumerQRDTO;
import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto.TemplateItem;

import org.junit.Test;

public class ConsumerQRCodeHandlerTest
{
    // Base64 of TLV bytes built with python3: 85 "CPV01", 61 {4F "PayWallet", 5A "4111111111111111"},
    // 63 {01 "12", 02 "P"}, 64 {item "01", decimal length 14, hex of "ORDER-7"}
    private static final String QR =
            "hQVDUFYwMWEdTwlQYXlXYWxsZXRaEDQxMTExMTExMTExMTExMTFjBwECMTICAVBkCQEUT1JERVItNw==";

    @Test
    public void generatesBase64TlvAndParsesItBack() throws QRCodeException
    {
        ConsumerQRDTO dto = new ConsumerQRDTO();
        dto.setApplicationLabel("PayWallet");
        dto.setApplicationPan("4111111111111111");
        dto.setSsReservedPointOfInit("12");
        dto.setSsReservedQREnvIndicator("P");
        TemplateItem item = new TemplateItem();
        item.setId("01");
        item.setContent("ORDER-7");
        dto.setSsReservedDynamicTemplateMap(Collections.singletonMap("64", Collections.singletonList(item)));
        assertEquals(QR, ConsumerQRCodeHandler.generate(dto));

        ConsumerQRDTO back = ConsumerQRCodeHandler.parse(QR);
        assertEquals("CPV01", back.getPayloadFormatIndicator());
        assertEquals("PayWallet", back.getApplicationLabel());
        assertEquals("4111111111111111", back.getApplicationPan());
        assertEquals("12", back.getSsReservedPointOfInit());
        assertEquals("P", back.getSsReservedQREnvIndicator());
        assertEquals("ORDER-7", back.getSsReservedDynamicTemplateMap().get("64").get(0).getContent());
    }

    @Test
    public void aTemplateEntryWithNoItemsIsWrittenEmpty() throws QRCodeException
    {
        TemplateItem item = new TemplateItem();
        item.setId("01");
        item.setContent("ORDER-7");
        ConsumerQRDTO dto = new ConsumerQRDTO();
        dto.setApplicationLabel("PayWallet");
        dto.setSsReservedDynamicTemplateMap(Collections.singletonMap("64", Collections.singletonList(item)));
        String oneEntry = ConsumerQRCodeHandler.generate(dto);
        Map<String, List<TemplateItem>> templates = new LinkedHashMap<>(dto.getSsReservedDynamicTemplateMap());
        templates.put("65", Collections.<TemplateItem>emptyList());
        dto.setSsReservedDynamicTemplateMap(templates);
        // an optional template with no content encodes to nothing
        assertEquals(oneEntry, ConsumerQRCodeHandler.generate(dto));
    }

    @Test
    public void twoDynamicTemplatesAreBothReadBack() throws QRCodeException
    {
        TemplateItem order = new TemplateItem();
        order.setId("01");
        order.setContent("ORDER-7");
        TemplateItem table = new TemplateItem();
        table.setId("02");
        table.setContent("TABLE-3");
        Map<String, List<TemplateItem>> templates = new LinkedHashMap<>();
        templates.put("64", Collections.singletonList(order));
        templates.put("65", Collections.singletonList(table));
        ConsumerQRDTO dto = new ConsumerQRDTO();
        dto.setApplicationLabel("PayWallet");
        dto.setSsReservedDynamicTemplateMap(templates);

        // both are written under the template's own ID, 64, and read back under it
        List<TemplateItem> back = ConsumerQRCodeHandler.parse(ConsumerQRCodeHandler.generate(dto))
                .getSsReservedDynamicTemplateMap().get("64");
        assertEquals(2, back.size());
        assertEquals("ORDER-7", back.get(0).getContent());
        assertEquals("TABLE-3", back.get(1).getContent());
    }

    @Test
    public void rejectsMissingOrOverlongIndicatorAndUnknownTemplateTag()
    {
        ConsumerQRDTO empty = new ConsumerQRDTO();
        empty.setPayloadFormatIndicator("");
        assertTrue(assertThrows(QRCodeException.class, () -> ConsumerQRCodeHandler.generate(empty))
                .getMessage().contains("Mandatory"));
        ConsumerQRDTO overlong = new ConsumerQRDTO();
        overlong.setPayloadFormatIndicator("CPV01X");
        assertTrue(assertThrows(QRCodeException.class, () -> ConsumerQRCodeHandler.generate(overlong))
                .getMessage().contains("exceed max length"));
        // 85 "CPV01", then an application template holding tag 99
        assertTrue(assertThrows(QRCodeException.class, () -> ConsumerQRCodeHandler.parse("hQVDUFYwMWEDmQF4"))
                .getMessage().contains("unknown ID 99"));
    }
}
