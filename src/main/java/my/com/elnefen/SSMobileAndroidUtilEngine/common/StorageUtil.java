/*
 * Wraps the app's private SharedPreferences files with optional per-value encryption, and hands
 * the device key pair to KeyStoreUtil. The preference methods take their context from
 * AndroidUtilAPI.getAppContext() and call it without a null check, so the app context must be set
 * before any of them runs.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.common;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.PublicKey;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.helpers.KeyStoreUtil;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

/** Persistent storage of the engines: preference files and the device key pair. */
public final class StorageUtil
{
	private StorageUtil()
	{
	}

	/**
	 * String values in private preference files of the app. A value stored with a secret is
	 * AES-encrypted under the SHA-256 of that secret and must be read with the same secret.
	 */
	public static final class SharedPreferences
	{
		private SharedPreferences()
		{
		}

		public static String getString(String file, String key)
		{
			return getString(file, key, null);
		}

		public static String getString(String file, String key, String secret)
		{
			String stored = preferences(file).getString(key, null);
			// A null or empty secret returns the stored text as it is, so a value written with a
			// secret and read without one comes back as Base64 ciphertext.
			if (stored == null || StringFormatUtil.isEmptyString(secret))
			{
				return stored;
			}
			// The key is the 32-byte SHA-256 of the secret's UTF-8 bytes; when decrypt gives null,
			// null is returned.
			byte[] plain = CryptoUtil.AES.decrypt(HashUtil.sha256(secret.getBytes(StandardCharsets.UTF_8)), Base64.decode(stored));
			return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
		}

		public static void setString(String file, String key, String value)
		{
			setString(file, key, value, null);
		}

		public static void setString(String file, String key, String value, String secret)
		{
			String stored = value;
			// A null value is passed on as null even with a secret, and an empty secret stores the
			// plain text.
			if (value != null && !StringFormatUtil.isEmptyString(secret))
			{
				stored = Base64.encodeToString(CryptoUtil.AES.encrypt(HashUtil.sha256(secret.getBytes(StandardCharsets.UTF_8)), value.getBytes(StandardCharsets.UTF_8)));
			}
			// apply() writes to disk asynchronously: the new value is seen at once in memory but
			// may not be on disk yet.
			preferences(file).edit().putString(key, stored).apply();
		}

		public static void remove(String file, String key)
		{
			preferences(file).edit().remove(key).apply();
		}

		public static void clearAll(String file)
		{
			preferences(file).edit().clear().apply();
		}

		private static android.content.SharedPreferences preferences(String file)
		{
			return AndroidUtilAPI.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
		}
	}

	/** The device's RSA key pair in the Android key store. */
	public static final class Keystore
	{
		private Keystore()
		{
		}

		public static boolean create(Context context)
		{
			try
			{
				// Any exception from the key store becomes false, so a caller cannot tell one kind
				// of failure from another.
				return KeyStoreUtil.createDefaultKeyPair(context);
			}
			catch (Exception e)
			{
				return false;
			}
		}

		public static boolean isValid()
		{
			return KeyStoreUtil.hasDefaultKey();
		}

		public static void remove()
		{
			KeyStoreUtil.deleteDefaultKey();
		}

		public static PublicKey getPublicKey()
		{
			return KeyStoreUtil.getDefaultPublicKey();
		}

		public static PrivateKey getPrivateKey()
		{
			return KeyStoreUtil.getDefaultPrivateKey();
		}
	}
}
