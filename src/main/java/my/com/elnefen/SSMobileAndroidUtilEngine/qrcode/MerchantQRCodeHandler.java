package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode;

import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.codec.MerchantQRCodec;
import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto.MerchantQRDTO;

/**
 * The parse and generation of Merchant QR Code APIs
 */
public final class MerchantQRCodeHandler
{
    /**
     * Generate the Merchant QR code provided with pre-fill the Merchant DTO value
     *
     * @param merchantQRDTO             the Merchant Dto with pre-fill the value
     * @return                          the String of generated value
     * @throws QRCodeException          error occur in generation stage
     */
    public static final String generate(MerchantQRDTO merchantQRDTO)
            throws QRCodeException
    {
        // MerchantQRCodec's generate and parse are not shown, so their rules on null or empty
        // input are not stated here.
        return MerchantQRCodec.getInstance().generate(merchantQRDTO);
    }

    /**
     * Parse the merchant QR to DTO object
     *
     * @param merchantQR        the merchant QR string
     * @return                  the Merchant QR DTO object
     * @throws QRCodeException  error occur in parsing stage
     */
    public static final MerchantQRDTO parse(String merchantQR)
            throws QRCodeException
    {
        // Only hands the string over; what is accepted or rejected is decided by MerchantQRCodec.
        return MerchantQRCodec.getInstance().parse(merchantQR);
    }
}
