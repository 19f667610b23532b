package my.com.elnefen.SSMobileMPOSCore.keys;

import java.io.ByteArrayOutputStream;

import my.com.elnefen.SSMobileMPOSCore.util.CryptoException;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.common.ByteUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

//class to perform the derivation logic
final class KeyDerivation {


    //method to XOR two hex strings and return the result as a string
    public static String xorHexStrings(String hexString1 ,String hexString2 ){
        synchronized (KeyDerivation.class) {
            if (hexString1 == null || hexString2 == null) {
                return "";
            } else {
                byte[] b1 = HexUtil.decode(hexString1);
                return new String(ByteUtil.getXORBytes(b1, HexUtil.decode(hexString2)));
            }
        }
        }
//method to derive the key
    public static byte[] deriveKey(String salt1,String salt2,String base64MaskKey) throws CryptoException{
        synchronized (KeyDerivation.class){
            // Step 1: Concatenate inputs with | separators
            String combinedSalt = salt1 + "|" + salt2;
            /*
             * Padded to at least 30 Bytes
             */
            ByteArrayOutputStream bos = new ByteArrayOutputStream(30);
            try{
            bos.write(combinedSalt.getBytes());
            //To create equal length of input
            while (bos.size() < 30) {
                bos.write(0xFF);
            }
            byte[] gen1 = bos.toByteArray();

            byte[] decMaskGen2 = HexUtil.decode(base64MaskKey);

            byte[] gen3 = new byte[gen1.length];

            // XORing string based on byte length
            for (int i = 0; i < gen1.length; i++){
                if (i < decMaskGen2.length){
                    gen3[i] = (byte) (gen1[i] ^ decMaskGen2[i]);
                }
            }
            //Step 3: Hash the XORed output with SHA-256
            return HashUtil.sha256(gen3);
            }catch (Exception e) {
                throw new  CryptoException();
            }
        }

    }
}
