package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Crc16ChecksumTest
{
    @Test
    public void computesCcittFalseChecksumOfMerchantQrPayload()
    {
        // CRC-16/CCITT-FALSE check value
        assertEquals("29B1", Crc16Checksum.computeCrc16("123456789"));
        // an EMV merchant QR payload up to and including the CRC tag "6304"
        assertEquals("A737", Crc16Checksum.computeCrc16("000201010211"
                + "26280012com.example0108123456785204599953034585802MY5909Shop Name6002KL6304"));
        // checksum below 0x1000 keeps its leading zero (EMVCo: four hex digits)
        assertEquals("0867", Crc16Checksum.computeCrc16("QR44"));
    }
}
