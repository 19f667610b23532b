package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode;

import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.codec.ConsumerQRCodec;
import my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto.ConsumerQRDTO;

/**
 * The parse and generation of Consumer QR Code APIs
 */
public final class ConsumerQRCodeHandler
{
    /**
     * Generate the Consumer QR code provided with pre-fill the Consumer DTO value
     *
     * @param consumerQRDTO             the Consumer Dto with pre-fill the value
     * @return                          the String of generated value
     * @throws QRCodeException          error occur in generation stage
     */
    public static final String generate(ConsumerQRDTO consumerQRDTO)
            throws QRCodeException
    {
        // ConsumerQRCodec keeps one shared codec, so every call here goes through that single
        // instance.
        return ConsumerQRCodec.getInstance().generate(consumerQRDTO);
    }

    /**
     * Parse the consumer QR to DTO object
     *
     * @param consumerQR        the consumer QR string
     * @return                  the Consumer QR DTO object
     * @throws QRCodeException  error occur in parsing stage
     */
    public static final ConsumerQRDTO parse(String consumerQR)
            throws QRCodeException
    {
        // Input is Base64 text, decoded to hex before it is split into ID, length and value
        // segments.
        return ConsumerQRCodec.getInstance().parse(consumerQR);
    }
}
