package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto.MerchantQRDTO;
import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto.TemplateItem;

import org.junit.Test;

public class MerchantQRCodeHandlerTest
{
    // EMVCo merchant-presented payload written by hand (ID, two-digit length, value);
    // CRC from python3 binascii.crc_hqx(payload up to "6304", 0xffff) = 0x07B9
    private static final String QR = "00020101021226330015com.example.pay01101234567890"
            + "520458125802MY5910Kedai Kopi6012Kuala Lumpur64190002MS0109Kopi Shop"
            + "540512.50530345855020256041.0062180107INV-1080703T01630407B9";

    private static TemplateItem item(String id, String content)
    {
        TemplateItem item = new TemplateItem();
        item.setId(id);
        item.setContent(content);
        return item;
    }

    private static MerchantQRDTO merchant()
    {
        MerchantQRDTO dto = new MerchantQRDTO();
        dto.setPointOfInit("12");
        dto.setMerchantAccountMap(Collections.singletonMap("26",
                Arrays.asList(item("00", "com.example.pay"), item("01", "1234567890"))));
        dto.setMerchantCategoryCode("5812");
        dto.setCountryCode("MY");
        dto.setMerchantName("Kedai Kopi");
        dto.setMerchantCity("Kuala Lumpur");
        dto.setAltLang("MS");
        dto.setAltLangMerchantName("Kopi Shop");
        dto.setTransactionAmount("12.50");
        dto.setTransactionCurrency("458");
        dto.setTip("02");
        dto.setTipFixed("1.00");
        dto.setAdBillNumber("INV-108");
        dto.setAdTerminalNumber("T01");
        return dto;
    }

    @Test
    public void generatesEmvcoPayloadAndParsesItBack() throws QRCodeException
    {
        assertEquals(QR, MerchantQRCodeHandler.generate(merchant()));

        MerchantQRDTO back = MerchantQRCodeHandler.parse(QR);
        assertEquals("01", back.getPayloadFormatIndicator());
        assertEquals("Kedai Kopi", back.getMerchantName());
        assertEquals("12.50", back.getTransactionAmount());
        assertEquals("02", back.getTip());
        assertEquals("1.00", back.getTipFixed());
        assertEquals("Kopi Shop", back.getAltLangMerchantName());
        assertEquals("INV-108", back.getAdBillNumber());
        assertEquals("1234567890", back.getMerchantAccountMap().get("26").get(1).getContent());
    }

    @Test
    public void aTemplateRootWithNoItemsIsWrittenEmpty() throws QRCodeException
    {
        MerchantQRDTO dto = merchant();
        Map<String, List<TemplateItem>> accounts = new LinkedHashMap<>(dto.getMerchantAccountMap());
        accounts.put("27", Collections.<TemplateItem>emptyList());
        dto.setMerchantAccountMap(accounts);
        assertTrue(MerchantQRCodeHandler.generate(dto).contains("01101234567890" + "2700" + "5204"));
    }

    @Test
    public void rejectsBadCrcMissingTagsAndOverlongFields()
    {
        String badCrc = QR.substring(0, QR.length() - 4) + "07B8";
        assertTrue(assertThrows(QRCodeException.class, () -> MerchantQRCodeHandler.parse(badCrc))
                .getMessage().contains("CRC"));
        String noCrc = QR.substring(0, QR.length() - 8);
        assertTrue(assertThrows(QRCodeException.class, () -> MerchantQRCodeHandler.parse(noCrc))
                .getMessage().contains("Mandatory"));

        MerchantQRDTO noName = merchant();
        noName.setMerchantName(null);
        assertTrue(assertThrows(QRCodeException.class, () -> MerchantQRCodeHandler.generate(noName))
                .getMessage().contains("Merchant Name"));
        MerchantQRDTO longName = merchant();
        longName.setMerchantName("Kedai Kopi Dan Roti Bakar1"); // 26 > 25
        assertTrue(assertThrows(QRCodeException.class, () -> MerchantQRCodeHandler.generate(longName))
                .getMessage().contains("exceed max length"));
    }
}
