/*
 * Computes a CRC-16 over a string's bytes with polynomial 0x1021 and start value 0xFFFF, feeding
 * bits most significant first, and returns four uppercase hex digits.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.codec;

public abstract class Crc16Checksum
{
    private static final int POLYNOMIAL = 0x1021;

    public static String computeCrc16(String aString)
    {
        // getBytes uses the platform default charset.
        byte[] bytes = aString.getBytes();

        int crc = 0xFFFF;

        for (byte b : bytes)
        {
            for (int i = 0; i < 8; i++)
            {
                // The byte's bit i, counted from its top bit, is XORed with the CRC's top bit to
                // decide the polynomial step.
                boolean bit = ((b >> (7-i) & 1) == 1);
                boolean c15 = ((crc >> 15 & 1) == 1);

                crc <<= 1;

                if (c15 ^ bit)
                    crc ^= POLYNOMIAL;
            }
        }

        crc &= 0xffff;

        // Always four hex digits, leading zeros kept, as EMVCo requires.
        return String.format("%04X", crc);
    }
}
