/*
 * Static cryptographic helpers built on the standard JCA providers: an HMAC-SHA256
 * extract-and-expand key derivation, SHA-1 and SHA-256 digests, secp256r1 key pair generation,
 * ECDH agreement, and SHA256withECDSA signing and verification. Signing returns the signature
 * split into r and s by ECDSAEncoding.decode. ECDSAEncoding.encodeComponents rebuilds the DER form
 * that verifyEcdsa expects, and verification first rejects anything isValidDer does not accept.
 * ECPublicKeyEncoding turns a public key into its affine x and y bytes and back, using
 * ensurePositive so that big-endian bytes with a high top bit are not read as negative.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;

public final class CryptoUtil
{

	private static final String TAG = "CryptoUtil";

	/**
	 * Grows the array to the next multiple of 8 and fills the new bytes with zeros. An array that
	 * is already aligned still gains a full 8 bytes: 5 bytes become 8, 8 bytes become 16, and an
	 * empty array becomes 8 zeros.
	 */
	public static byte[] padTo8(byte[] value) throws UnsupportedEncodingException
	{
		// 新长度为原长度加上(8 - (原长度 % 8))
		int newLength = value.length + (8 - (value.length % 8));

		// 使用copyOf以0填充至newLength
		byte[] newValue = Arrays.copyOf(value, newLength);

		return newValue;

	}

	/*
	 * 生成密钥 参数：length 要生成的长度 返回 ：密钥结果
	 */
	public static byte[] kdfHmacSha256(int length, byte[] value, byte[] salt, byte[] info) throws Exception
	{
		// A missing or empty salt becomes a zero-filled key as long as the requested output, not
		// as long as the hash. For example, length 16 gives a salt of 16 zero bytes.
		if (salt == null || salt.length == 0)
		{
			salt = new byte[length];
			Arrays.fill(salt, (byte) 0);
		}
		// Extract step: the pseudorandom key is the HMAC of the input, keyed by the salt.
		byte[] prk = hmacSha256(salt, value);

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int hashSize = 32;
		// Number of 32-byte blocks needed, rounded up. For length 40, n = 2, which produces 64
		// bytes that are cut to 40 at the end.
		int n = (int) Math.ceil((double) length / (double) hashSize);
		byte[] data = null;

		for (int index = 0; index < n; ++index)
		{
			// Each block is the HMAC over the previous block, the info and a one-byte counter
			// starting at 1. Since data is null on the first pass, the first input is just info
			// followed by 0x01.
			data = hmacSha256(prk, concatBytes(data, info, index + 1));
			output.write(data);
		}
		// Truncates the joined blocks to exactly length bytes. Length 0 gives n = 0 and an empty
		// array.
		return Arrays.copyOf(output.toByteArray(), length);
	}

	/*
	 * hmacsha256计算
	 *
	 * 参数：key 密钥； value 数据 返回：HMAC结果
	 */
	public static byte[] hmacSha256(byte[] key, byte[] value)
	{
		// value must not be null, since its length is read here to hash the whole array.
		return hmacSha256(key, value, 0, value.length);
	}

	/**
	 * Computes HMAC-SHA256 over len bytes of value starting at offset, giving a 32-byte result.
	 * Any failure, such as an empty key rejected by SecretKeySpec, is logged through the reader
	 * logger and rethrown unchecked.
	 */
	public static byte[] hmacSha256(byte[] key, byte[] value, int offset, int len)
	{
		try
		{
			final Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));

			mac.update(value, offset, len);
			final byte[] hash = mac.doFinal();
			return hash;
		}
		catch (Exception e)
		{
			ReaderHandler.getLocalReaderApi().getLogger().error("hmac error. " + e);
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unused")
	private static void fill(byte[] dst, int index, int value, int length)
	{
		for (int i = 0; i < length; ++i)
		{
			dst[index + i] = (byte) value;
		}

	}

	private static void copyBytes(byte[] dst, int dstOffset, byte[] src, int srcOffset, int length)
	{
		System.arraycopy(src, srcOffset, dst, dstOffset, length);
	}

	@SuppressWarnings("unused")
	private static void xorBytes(byte[] dst, int dstOffset
            , byte[] src1, int offset1
            , byte[] src2, int offset2, int length)
	{
		for (int i = 0; i < length; ++i)
		{
			// Masks each byte to 0..255 before the xor, then casts the result back to a signed
			// byte.
			dst[dstOffset + i] = (byte) ((src1[offset1 + i] & 0xFF) ^ (src2[offset2 + i] & 0xFF));
		}
	}

	/*
	 * 拼接byte[] 参数：prefix byte[]；suffix byte[]； counter int。 返回： 拼接后的byte[]结果
	 */
	private static byte[] concatBytes(byte[] prefix, byte[] suffix, int counter) throws Exception
	{
		// Either part may be null and is then skipped. Only the low 8 bits of counter are
		// appended, so counter 1 adds 0x01 and 256 would add 0x00.
		ByteArrayOutputStream output = new ByteArrayOutputStream(32);

		if (prefix != null)
		{
			output.write(prefix);
		}
		if (suffix != null)
		{
			output.write(suffix);
		}
		output.write(counter & 0xFF);
		return output.toByteArray();
	}

	private static void skipBytes(ByteBuffer buffer, int length)
	{
		// Advances one byte at a time, so reading past the limit throws BufferUnderflowException,
		// which isValidDer turns into false.
		for (int i = 0; i < length; ++i)
		{
			buffer.get();
		}
	}

	/**
	 * Ensures that the given condition, typically a null check, holds.
	 *
	 * @param value the condition to check
	 * @throws IllegalArgumentException if {@code value} is false
	 */
	private static void checkNotNull(boolean value)
	{
		// Fails with the message "invalid argument: <null>" when the given condition is false.
		checkArgument(value, "<null>");
	}

	private static void checkArgument(boolean value, String message)
	{
		if (!value)
		{
			throw new IllegalArgumentException("invalid argument: " + message);
		}
	}

	/**
	 * Generates an EC key pair on the secp256r1 curve.
	 *
	 * @param keyLength not used; the curve is fixed
	 * @return the generated key pair
	 */
	public static KeyPair generateEcKeyPair(int keyLength) throws Exception
	{
		final KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
		final ECGenParameterSpec ecsp = new ECGenParameterSpec("secp256r1");
		kpg.initialize(ecsp);
		final KeyPair kp = kpg.generateKeyPair();
		return kp;
	}

	public static KeyPair generateKeyPair() throws Exception
	{
		// Delegates with 256, which generateEcKeyPair ignores because the curve is fixed.
		return generateEcKeyPair(256);
	}

	/**
	 * Performs ECDH with the specified private and public key.
	 *
	 * @param privateKey the ECDH private key
	 * @param publicKey  the ECDH public key
	 * @return the shared secret
	 */
	public static byte[] ecdhSecret(ECPrivateKey privateKey, ECPublicKey publicKey) throws Exception
	{
		// Single-phase agreement between one private and one public key. The secret is the shared
		// point's x coordinate, which is 32 bytes on secp256r1.
		final KeyAgreement ka = KeyAgreement.getInstance("ECDH");
		ka.init(privateKey);
		ka.doPhase(publicKey, true);
		return ka.generateSecret();
	}

	/**
	 * Calculates the ECDSA signature on the content provided using the specified private key. The hash SHA-256 is used.
	 *
	 * @param key     the ECDSA private key
	 * @param content the content to sign
	 * @return the generated signature as r and s components
	 */
	public static ECDSAEncoding signEcdsa(PrivateKey key, byte[] content, int offset, int len) throws Exception
	{
		checkArgument(key != null, "key");
		// Only content being non-empty is checked here; an offset and len range outside content is
		// rejected by Signature.update.
		checkArgument(content != null && content.length > 0, "content");

		final Signature signature = Signature.getInstance("SHA256withECDSA");
		// Signing randomness comes from a shared SecureRandom supplied by the util engine.
		signature.initSign(key, my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil.SecureUtil.sharedSecureRandom());
		signature.update(content, offset, len);
		// The provider returns DER, which decode splits into r and s. decode returns null if
		// parsing fails, so callers may receive null.
		return ECDSAEncoding.decode(signature.sign());

	}

	public static ECDSAEncoding signEcdsa(PrivateKey key, byte[]... content) throws Exception
	{
		checkArgument(key != null, "key");
		// Only the outer array is checked; a null part throws when it reaches update.
		checkArgument(content != null && content.length > 0, "content");

		final Signature signature = Signature.getInstance("SHA256withECDSA");
		signature.initSign(key, my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil.SecureUtil.sharedSecureRandom());

		// Parts are fed in order, so the signature covers them joined end to end, and verification
		// must supply them in the same order.
		for (byte[] c : content)
		{
			signature.update(c);
		}

		return ECDSAEncoding.decode(signature.sign());
	}

	/**
	 * Verifies the ECDSA signature using the specified public key.
	 *
	 * @param key       the ECDSA public key
	 * @param signature the signature, DER-encoded
	 * @param content   the content to verify
	 * @return true if the signature is valid, false otherwise
	 */
	public static boolean verifyEcdsa(PublicKey key, byte[] signature, byte[] content, int offset, int len) throws Exception
	{
		checkArgument(key != null, "key");
		checkArgument(content != null && content.length > 0, "content");
		checkArgument(signature != null && signature.length > 0, "signature");
		// Structural DER check before the provider sees the signature, so a malformed signature
		// surfaces as IllegalArgumentException rather than as a provider exception or false.
		checkArgument(ECDSAEncoding.isValidDer(signature), "signature");

		final Signature sig = Signature.getInstance("SHA256withECDSA");
		sig.initVerify(key);
		sig.update(content, offset, len);
		return sig.verify(signature);
	}

	public static boolean verifyEcdsa(PublicKey key, byte[] signature, byte[]... content) throws Exception
	{
		checkArgument(key != null, "key");
		checkArgument(content != null && content.length > 0, "content");
		checkArgument(signature != null && signature.length > 0, "signature");
		checkArgument(ECDSAEncoding.isValidDer(signature), "signature");

		final Signature sig = Signature.getInstance("SHA256withECDSA");
		sig.initVerify(key);

		// Parts are hashed in the given order, which must match the order used when signing.
		for (byte[] c : content)
		{
			sig.update(c);
		}

		return sig.verify(signature);
	}

	private static byte[] ensurePositive(byte[] value)
	{
		// BigInteger reads bytes as two's complement, so a set top bit would mean a negative
		// number. Prepending 0x00 keeps the magnitude: 0x80 0x01 becomes 0x00 0x80 0x01. An empty
		// array throws here.
		if ((value[0] & 0x80) != 0)
		{
			// Add a leading zero to make it positive.
			final byte[] backup = value;
			value = new byte[value.length + 1];
			value[0] = 0;
			System.arraycopy(backup, 0, value, 1, backup.length);
		}
		return value;
	}

	private static byte[] lastBytes(byte[] data, int length)
	{
		// Keeps the trailing length bytes and drops leading ones such as the sign byte from
		// BigInteger.toByteArray, so a 33-byte value with a 0x00 prefix becomes 32 bytes. Shorter
		// arrays are returned unchanged, not left-padded.
		return (data.length <= length) ? data : Arrays.copyOfRange(data, data.length - length, data.length);
	}

	private static void checkState(boolean value)
	{
		if (!value)
		{
			throw new IllegalStateException();
		}
	}

	/**
	 * Returns null instead of throwing if the platform lacks SHA-1.
	 */
	public static byte[] sha1(byte[] value, int offset, int len) {
		byte[] sha1 = null;
		try {
			MessageDigest sha1Digest = MessageDigest.getInstance("SHA-1");
			sha1Digest.update(value, offset, len);
			sha1 = sha1Digest.digest();
		} catch (NoSuchAlgorithmException ignored) {

		}
		return sha1;
	}

	public static byte[] sha256(ByteBuffer byteBuffer) {
		byte[] result = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// Consumes the buffer from its position to its limit, leaving the position at the
			// limit. null is returned on any failure.
			digest.update(byteBuffer);
			result = digest.digest();
		} catch (Exception ignored) {

		}

		return result;
	}

	/**
	 * Any exception, including an out-of-range offset or len, yields null instead of propagating.
	 */
	public static byte[] sha256(byte[] value, int offset, int len) {
		byte[] result = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			messageDigest.update(value, offset, len);
			result = messageDigest.digest();
		}  catch (Exception ignored) {

		}

		return result;
	}

	/**
	 * Raw r and s of an ECDSA signature, and conversion between that form and DER SEQUENCE {
	 * INTEGER r, INTEGER s }.
	 */
	public static final class ECDSAEncoding
	{
		public final byte[] r;
		public final byte[] s;

		private ECDSAEncoding(byte[] r, byte[] s)
		{
			this.r = r;
			this.s = s;
		}

		private static byte[] encodeInteger(byte[] value)
		{
			value = ensurePositive(value);
			// Uses one short-form length byte, so the value must be shorter than 128 bytes. A
			// 32-byte r with its top bit set becomes 02 21 00 followed by the 32 bytes.
			byte[] buffer = new byte[2 + value.length];
			buffer[0] = 2; // INTEGER
			buffer[1] = (byte) value.length;
			System.arraycopy(value, 0, buffer, 2, value.length);
			return buffer;
		}

		/**
		 * Converts the signature to r and s components of at most 32 bytes each.
		 *
		 * @param value the DER-encoded ECDSA signature
		 * @return the r and s components of the signature, null if conversion failed
		 */
		@Nullable
		public static ECDSAEncoding decode(byte[] value)
		{
			try
			{
				final ByteBuffer buffer = ByteBuffer.wrap(value);
				checkState(buffer.get() == 0x30);
				// The length byte is read before remaining() is evaluated, so it must equal the
				// bytes that follow it. A 70-byte signature carries 0x44 for the 68 bytes after
				// it. A length of 128 or more never matches, because the read byte is
				// sign-extended.
				checkState(buffer.get() == (buffer.remaining() & 0xFF));
				checkState(buffer.get() == 0x2);
				final int rl = buffer.get() & 0xFF;
				checkState(rl > 0);

				final byte[] r = new byte[rl];
				buffer.get(r);

				// A 33-byte r with a leading zero is trimmed to 32. A shorter r stays short, so
				// callers cannot assume 32 bytes.
				final byte[] r2 = lastBytes(r, 32);

				checkState(buffer.get() == 0x2);
				final int sl = buffer.get() & 0xFF;
				checkState(sl > 0);

				final byte[] s = new byte[sl];
				buffer.get(s);

				final byte[] s2 = lastBytes(s, 32);

				// Bytes left over after s are rejected.
				checkState(buffer.remaining() == 0);

				return new ECDSAEncoding(r2, s2);
			}
			catch (Exception e)
			{
				// Any failed check or buffer underflow becomes null.
				return null;
			}
		}

		public static byte[] encode(ECDSAEncoding sig)
		{
			return encodeComponents(sig.r, sig.s);
		}

		/**
		 * Converts r and s components to a DER-encoded signature
		 *
		 * @param r the r component of the signature
		 * @param s the s component of the signature
		 * @return the signature, DER-encoded
		 */
		public static byte[] encodeComponents(byte[] r, byte[] s)
		{
			checkNotNull(r != null);
			checkNotNull(s != null);

			final ByteArrayOutputStream baos = new ByteArrayOutputStream(128);
			baos.write(0x30); // SEQUENCE
			// Placeholder for the length byte, patched once both integers are written.
			baos.write(0x00); // (length)

			// write(byte[]) is declared on OutputStream with IOException, so the call needs a
			// handler.
			try
			{
				baos.write(encodeInteger(r));
				baos.write(encodeInteger(s));
			}
			catch (Exception e)
			{
				// nothing
			}
			final byte[] buffer = baos.toByteArray();
			// Short-form length is the total minus the tag and length bytes. Two 32-byte
			// components without sign padding give 2+32+2+32 = 68, so buffer[1] is 0x44.
			buffer[1] = (byte) (buffer.length - 2); // set length
			return buffer;
		}

		public static boolean isValidDer(byte[] value)
		{
			try
			{
				// Same walk as decode, but it skips the integers instead of copying them, so it
				// accepts exactly the structures decode parses.
				final ByteBuffer buffer = ByteBuffer.wrap(value);
				checkState(buffer.get() == 0x30);
				checkState(buffer.get() == (buffer.remaining() & 0xFF));
				checkState(buffer.get() == 0x2);
				final int rl = buffer.get() & 0xFF;
				checkState(rl > 0);

				skipBytes(buffer, rl);

				checkState(buffer.get() == 0x2);
				final int sl = buffer.get() & 0xFF;
				checkState(sl > 0);

				skipBytes(buffer, sl);

				checkState(buffer.remaining() == 0);
			}
			catch (Exception e)
			{
				return false;
			}
			return true;
		}
	}

	/**
	 * Affine coordinates of an EC public key together with its curve parameters, which is enough
	 * to rebuild the key.
	 */
	public static final class ECPublicKeyEncoding
	{
		public final byte[] x;
		public final byte[] y;
		public final ECParameterSpec params;

		private ECPublicKeyEncoding(byte[] x, byte[] y, ECParameterSpec params)
		{
			this.x = x;
			this.y = y;
			this.params = params;
		}

		@Nullable
		public static ECPublicKeyEncoding fromPublicKey(PublicKey key) throws Exception
		{
			if (isEcPublicKey(key))
			{
				ECPublicKey ecPublicKey = (ECPublicKey) key;

				// toByteArray is signed and minimal. It may give 33 bytes with a leading zero, or
				// fewer than 32 bytes when the high bytes are zero. lastBytes trims the former but
				// does not pad the latter.
				byte[] x = ecPublicKey.getW().getAffineX().toByteArray();
				byte[] y = ecPublicKey.getW().getAffineY().toByteArray();

				x = lastBytes(x, 32);
				y = lastBytes(y, 32);

				return new ECPublicKeyEncoding(x, y, ecPublicKey.getParams());
			}
			else
			{
				// A null key also lands here, since instanceof is false for null.
				return null;
			}
		}

		public static ECPublicKey toPublicKey(ECPublicKeyEncoding encoding)
				throws Exception
		{
			return toPublicKey(encoding.x, encoding.y, encoding.params);
		}

		public static ECPublicKey toPublicKey(byte[] x, byte[] y, ECParameterSpec param)
				throws Exception
		{
			checkArgument(x != null, "x");
			checkArgument(y != null, "y");
			checkArgument(param != null, "param");

			// Restores a leading zero where the top bit is set, so that a coordinate starting with
			// 0xFF is read as positive.
			x = ensurePositive(x);
			y = ensurePositive(y);

			final ECPoint point = new ECPoint(new BigInteger(x), new BigInteger(y));
			final ECPublicKeySpec spec = new ECPublicKeySpec(point, param);
			final KeyFactory keyFactory = KeyFactory.getInstance("EC");
			return (ECPublicKey) keyFactory.generatePublic(spec);

		}

		public static boolean isEcPublicKey(PublicKey key)
		{
			return key instanceof ECPublicKey;
		}
	}

}
