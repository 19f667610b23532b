/*
 * Wraps CryptoUtil AES for reader packets, taking keys as Base64 strings that are decoded before
 * use. The singleton's session key is read by encryptPacket and decryptPacket through the static
 * instance field, so getInstance and setSessionKey must run before encryptData or decryptData. A
 * packet field is a two-byte big-endian length of ciphertext plus two, then a two-byte plain
 * length, then the ciphertext. encryptData writes two fields, a random key under the session key
 * and then the data under that key, which decryptData reads back in order; decryptRuntimeData
 * reads one field under the default runtime key.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.ByteProcessUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;

/**
 * Reader Security Handler: responsible to encrypt/decrypt Reader Packets
 */
public final class ReaderSecurityHandler {
  /**
   * Base64 key string for the first packet field; null until setSessionKey is called.
   */
  private        String  sessionKey    = null;
  private static         ReaderSecurityHandler instance   = null;
  private static final       String  TAG    = "ReaderSecurityHandler";

  /**
   * Refuses a second construction once instance is set, so getInstance creates the only object.
   */
  private ReaderSecurityHandler() {
    if (instance != null) {
      throw new AssertionError("Duplication of singleton instance");
    }
  }

  public String getSessionKey() {
    return sessionKey;
  }

  public void setSessionKey(String sessionKey) {
    this.sessionKey = sessionKey;
  }

  public static final ReaderSecurityHandler getInstance() {
    if (instance == null) {
      // create the instance
      instance = new ReaderSecurityHandler();
    }

    return instance;
  }

  /**
   * Key and data both arrive Base64-encoded; the decrypted bytes are returned Base64-encoded
   * again, not as text.
   */
  public static final String decryptToString(String commKey, String data) {
    return Base64.encodeToString(CryptoUtil.AES.decrypt(Base64.decode(commKey), Base64.decode(data)));
  }

  /**
   * The key string is Base64-decoded to raw key bytes, while data is taken as raw ciphertext.
   */
  public static final byte[] decryptBytes(byte[] data, String commKey) {
    return (CryptoUtil.AES.decrypt(Base64.decode(commKey), data));
  }

  public static final String encryptToString(String commKey, String data) {
    return Base64.encodeToString(CryptoUtil.AES.encrypt(Base64.decode(commKey), Base64.decode(data)));
  }

  public static final byte[] encryptBytes(byte[] data, String commKey) {
    return (CryptoUtil.AES.encrypt(Base64.decode(commKey), data));
  }

  public static final byte[] generateKey(int keyLength) {
    return (CryptoUtil.AES.generateKey(keyLength));
  }

  public static final byte[] decryptRuntimeData(byte[] data) {
    return decryptRuntimePacket(data);
  }

  public static final byte[] encryptData(byte[] data) {
    return encryptPacket(data);
  }

  public static final byte[] decryptData(byte[] data) {
    return decryptPacket(data);
  }

  /**
   * Checks that length bytes starting at from fit in data; comparing length with data.length -
   * from avoids overflowing from + length. Example: from 4 and length 10 on 12 bytes gives 10 > 8,
   * so the range is rejected.
   */
  private static boolean isRangeValid(byte[] data, int from, int length) {
    return from >= 0 && length >= 0 && from <= data.length && length <= data.length - from;
  }

  private static byte[] decryptRuntimePacket(byte[] data) {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    // Input too short for the four header bytes yields an empty array rather than null.
    if (data == null || data.length < 4) {
      return outputStream.toByteArray();
    }

    byte[] plainData;
    byte[] encryptedData;
    byte[] decryptedData;

    int    PrimaryLength             = 0;
    int    plainDataLength           = 0;
    int    byteCount                 = 0;


    byteCount = 0;
    // Each byte pair is read big-endian and unsigned, with %02x00 putting the first byte in the
    // high half: bytes 0x01, 0x12 give 0x0100 + 0x12 = 274.
    PrimaryLength = Integer.parseInt(String.format("%02x00", data[byteCount++]), 16) + Integer.parseInt(String.format("%02x", data[byteCount++]), 16);
    plainDataLength = Integer.parseInt(String.format("%02x00", data[byteCount++]), 16) + Integer.parseInt(String.format("%02x", data[byteCount++]), 16);
    // The primary length counts the two plain length bytes as well.
    if (PrimaryLength < 2 || !isRangeValid(data, byteCount, PrimaryLength - 2)) {
      return outputStream.toByteArray();
    }
    // The ciphertext is the PrimaryLength - 2 bytes that follow the four header bytes.
    encryptedData = ByteProcessUtil.copyRange(data, byteCount, byteCount + PrimaryLength - 2);
    decryptedData = decryptBytes(encryptedData, CryptoUtil.AES.getRuntimeKeyDefault());
    // The decrypted output may be longer than the plain length, so only the first plainDataLength
    // bytes are kept; a null or shorter result gives an empty array.
    if (decryptedData == null || plainDataLength > decryptedData.length) {
      return outputStream.toByteArray();
    }
    plainData = ByteProcessUtil.copyRange(decryptedData, 0, plainDataLength);
    try {
      outputStream.write(plainData);
    } catch (IOException e) {
      // ignore this exception
    }

    return outputStream.toByteArray();
  }

  private static byte[] encryptPacket(byte[] data) {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    if (data == null || data.length == 0) {
      return outputStream.toByteArray();
    }

    byte[] encryptedRandom;
    byte[] encryptedData;

    int    encryptedRandomLenPrimary = 0;
    int    encryptedRandomLenDecrypted = 0;
    int    encryptedDataLenPrimary   = 0;
    int    encryptedDataLenDecrypted = 0;
    String randomHexString = "";

    // A fresh random key is made for each packet, and its Base64 form becomes the key for the data
    // field.
    byte[] random = generateKey(32);
    try
    {
      encryptedRandom             = encryptBytes(random, instance.sessionKey);
      encryptedRandomLenDecrypted = random.length;
      // The primary length also counts the two plain-length bytes, matching the minus two in
      // decryptPacket; for example, 48 ciphertext bytes give 50.
      encryptedRandomLenPrimary   = (encryptedRandom.length + 2);

      randomHexString = Base64.encodeToString(random);

      // The random key's text is passed as the key string in the Base64 form encryptBytes decodes.
      encryptedData             = encryptBytes(data, randomHexString);
      encryptedDataLenDecrypted = data.length;
      encryptedDataLenPrimary   = (encryptedData.length + 2);

      // Field 1
      // Primary length.
      outputStream.write( ( (encryptedRandomLenPrimary >> 8) & 0xFF) );
      // Each length goes out as two big-endian bytes and keeps only its low 16 bits, so 274
      // becomes 0x01 then 0x12.
      outputStream.write( ( (encryptedRandomLenPrimary) & 0xFF) );
      // Decrypted packet length.
      outputStream.write( ( (encryptedRandomLenDecrypted >> 8) & 0xFF) );
      outputStream.write( ( (encryptedRandomLenDecrypted) & 0xFF));
      // Encrypted packet payload.
      outputStream.write(encryptedRandom);

      // Field 2
      // Primary Length.
      outputStream.write( ( (encryptedDataLenPrimary >> 8) & 0xFF) );
      outputStream.write( ( (encryptedDataLenPrimary) & 0xFF) );
      // Decrypted packet length.
      outputStream.write( ( (encryptedDataLenDecrypted >> 8) & 0xFF) );
      outputStream.write( ( (encryptedDataLenDecrypted) & 0xFF) );
      // Encrypted packet payload.
      outputStream.write(encryptedData);

    } catch (IOException e)
    {
      // ignore this exception
    }

    return outputStream.toByteArray();
  }

  /**
   * Returns an empty array for null or empty input, but null for a malformed packet or a failed
   * decryption.
   */
  private static byte[] decryptPacket(byte[] data) {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    if (data == null || data.length == 0) {
      return outputStream.toByteArray();
    }

    byte[] plainData;
    byte[] encryptedData;

    int    encryptedRandomLenPrimary = 0;
    int    encryptedRandomLenDecrypted = 0;
    int    encryptedDataLenPrimary   = 0;
    int    encryptedDataLenDecrypted = 0;
    int    byteCount                 = 0;


    try {
      // Headers are read without a prior length check, so input too short for them throws
      // ArrayIndexOutOfBoundsException, which the catch below turns into null.
      byteCount = 0;
      // Field 1
      // Primary length.
      encryptedRandomLenPrimary = Integer.parseInt(String.format("%02x00", data[byteCount++]), 16) + Integer.parseInt(String.format("%02x", data[byteCount++]), 16);
      // Decrypted length.
      encryptedRandomLenDecrypted = Integer.parseInt(String.format("%02x00", data[byteCount++]), 16) + Integer.parseInt(String.format("%02x", data[byteCount++]), 16);
      // Packet payload.
      if (encryptedRandomLenPrimary < 2 || !isRangeValid(data, byteCount, encryptedRandomLenPrimary - 2)) {
        return null;
      }
      encryptedData = ByteProcessUtil.copyRange(data, byteCount, byteCount + encryptedRandomLenPrimary - 2);
      // Field 1 holds the random key that field 2 is encrypted with.
      byte[] decryptedRandom = decryptBytes(encryptedData, instance.sessionKey);
      // Only the first encryptedRandomLenDecrypted bytes of the decrypted field 1 form the random
      // key.
      if (decryptedRandom == null || encryptedRandomLenDecrypted > decryptedRandom.length) {
        return null;
      }
      byte[] random = ByteProcessUtil.copyRange(decryptedRandom, 0, encryptedRandomLenDecrypted);
      // Skips field 1's ciphertext to reach field 2's header: a primary length of 34 means 32
      // ciphertext bytes, so field 2 starts at offset 36.
      byteCount += encryptedRandomLenPrimary - 2;

      // Field 2
      // Primary length.
      encryptedDataLenPrimary   = Integer.parseInt(String.format("%02x00", data[byteCount++]), 16) + Integer.parseInt(String.format("%02x", data[byteCount++]), 16) - 2;
      // Decrypted Length
      encryptedDataLenDecrypted = Integer.parseInt(String.format("%02x00", data[byteCount++]), 16) + Integer.parseInt(String.format("%02x", data[byteCount++]), 16);
      // Packet payload.
      if (!isRangeValid(data, byteCount, encryptedDataLenPrimary)) {
        // Field 2's primary length already has two subtracted, so a stored value of 0 or 1 turns
        // negative and is rejected here.
        return null;
      }
      encryptedData             = ByteProcessUtil.copyRange(data, byteCount, byteCount + encryptedDataLenPrimary);
      byteCount += encryptedDataLenPrimary;

      // The random key is re-encoded to Base64 because decryptBytes decodes its key string,
      // mirroring encryptPacket.
      byte[] decryptedData = decryptBytes(encryptedData, Base64.encodeToString(random));
      if (decryptedData == null || encryptedDataLenDecrypted > decryptedData.length) {
        return null;
      }
      plainData = ByteProcessUtil.copyRange(decryptedData, 0, encryptedDataLenDecrypted);
      outputStream.write(plainData);

    } catch (IOException | ArrayIndexOutOfBoundsException e) {
      // A failure is logged only when error logging is enabled, then reported to the caller as
      // null.
      if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
        ReaderHandler.getLocalReaderApi().getLogger().error("DecryptionUtils", "Error in decryption", e);
      }
      return null;
    }

    return outputStream.toByteArray();
  }
}
