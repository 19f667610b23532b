/*
 * Manages RSA key pairs in Android's system key store, by alias or under a default alias. One
 * static KeyStore is loaded lazily and reused; hasKey and deleteKey reset it to null so that the
 * next access reloads it. createKeyPair has the AndroidKeyStore provider generate and store the
 * pair. The private legacy routine instead generates the pair with the Bouncy Castle provider,
 * self-signs a certificate and stores the entry itself. Both creators return false when a readable
 * pair already exists, and delete a half-readable one before recreating it. The getters return
 * null rather than throwing.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.common.helpers;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;

import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.X509V3CertificateGenerator;

@SuppressWarnings({"ALL", "deprecation"})
public final class KeyStoreUtil
{
	// Provider name for the system key store, used both to load entries and to generate keys
	// inside it.
	private static final String PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore";
	// Bouncy Castle provider name, used only by the legacy creation path.
	private static final String PROVIDER_BC = "BC";
	private static final String KEYSTORE_ALIAS = "SSMobileKeystore";
	// Alias used by the default-key wrappers. It also becomes the certificate subject CN.
	private static final String DEFAULT_ALIAS = "Soft Space Sdn. Bhd.";

	// Shared cache; null means the next call to loadKeyStore reloads the store.
	private static KeyStore keyStore = null;
	private static String LOG_TAG = "KeystoreStorageUtilImpl";

	// **********************************************************************
	// Public Methods
	// **********************************************************************

	public static final PrivateKey getDefaultPrivateKey()
	{
		return getPrivateKey(DEFAULT_ALIAS);
	}

	public static final PublicKey getDefaultPublicKey()
	{
		return getPublicKey(DEFAULT_ALIAS);
	}

	public static final void deleteDefaultKey()
	{
		deleteKey(DEFAULT_ALIAS);
	}

	public static final boolean hasDefaultKey()
	{
		return hasKey(DEFAULT_ALIAS);
	}

	// Returns false when a readable default pair already exists.
	public static final boolean createDefaultKeyPair(Context context) throws Exception
	{
		return createKeyPair(context, DEFAULT_ALIAS);
	}

	// Generates a 1024-bit RSA pair and a self-signed X.509 v3 certificate whose issuer and
	// subject are both CN=alias, with serial 10 and 30 years of validity from now. It stores the
	// private key with that one-certificate chain.
	private static boolean createKeyPairLegacy(Context context, String keyPairAlias)
		throws Exception
	{
		AndroidDeviceUtil.addLog(LOG_TAG,"createMethod2 start");

		// If either key cannot be read, the entry is deleted and recreated. If both can be read,
		// nothing changes and the result is false.
		if (hasKey(keyPairAlias))
		{
			PrivateKey pk = getPrivateKey(keyPairAlias);
			PublicKey pubk = getPublicKey(keyPairAlias);

			if (pk == null || pubk == null)
				deleteKey(keyPairAlias);
			else
				return false;
		}

		// The store is reloaded unconditionally, since deleteKey may have nulled the cache, and
		// the alias is checked again afterward.
		keyStore = KeyStore.getInstance(PROVIDER_ANDROID_KEYSTORE);
		keyStore.load(null);

		if (keyStore != null && context != null && !keyStore.containsAlias(keyPairAlias))
		{
			AndroidDeviceUtil.addLog(LOG_TAG,"create keystore method 2");

			Calendar startDate = Calendar.getInstance();
			Calendar endDate = Calendar.getInstance();
			endDate.add(Calendar.YEAR, 30);

			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA",PROVIDER_BC);
			generator.initialize(1024);
			KeyPair keyPair = generator.generateKeyPair();

			X509V3CertificateGenerator certGen = new X509V3CertificateGenerator();

			certGen.setSerialNumber(BigInteger.TEN);
			certGen.setSubjectDN(new X509Principal("CN=" + keyPairAlias));
			certGen.setIssuerDN(new X509Principal("CN=" + keyPairAlias));
			certGen.setPublicKey(keyPair.getPublic());
			certGen.setNotBefore(startDate.getTime());
			certGen.setNotAfter(endDate.getTime());
			certGen.setSignatureAlgorithm("SHA256WithRSA");

			X509Certificate cert = certGen.generate(keyPair.getPrivate(), PROVIDER_BC);

			Certificate[] certs = { cert };

			// The entry uses an empty password array; the method returns true only after this
			// store.
			keyStore.setKeyEntry(keyPairAlias, keyPair.getPrivate(), new char[0], certs);

			return true;
		}
		else
			return false;
	}

	public static final PrivateKey getPrivateKey(String keyPairAlias)
	{
		java.security.PrivateKey privateKey = null;

		try
		{
			loadKeyStore();

			// On API 28 and above getKey is tried first and returns null for a missing alias. If
			// it throws, the entry-based path below runs.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			{
				try
				{
					return (PrivateKey) keyStore.getKey(keyPairAlias, null);
				}
				catch (Exception ex)
				{
					AndroidDeviceUtil.addLog(LOG_TAG,"Exception in getPrivateKey() when >= Build.VERSION_CODES.P" + AndroidDeviceUtil.getExceptionString(ex));
					AndroidDeviceUtil.addLog(LOG_TAG,"getPrivateKey() - fallback to legacy method..");
				}
			}

			// A missing alias gives a null entry, and reading it throws. A non-private-key entry
			// fails the cast. Both end in the catch, which returns null.
			KeyStore.Entry entry = keyStore.getEntry(keyPairAlias, null);

			privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
		}
		catch (Exception ex)
		{
			AndroidDeviceUtil.addLog(LOG_TAG, "Exception in getPrivateKey()" + AndroidDeviceUtil.getExceptionString(ex));
			privateKey = null;
		}

		return privateKey;
	}

	public static final PublicKey getPublicKey(String keyPairAlias)
	{
		java.security.PublicKey publicKey = null;

		try
		{
			loadKeyStore();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			{
				try
				{
					// A missing alias gives a null certificate here, which throws. That drops to
					// the entry path, which also fails, so the result is null.
					publicKey = keyStore.getCertificate(keyPairAlias).getPublicKey();

					return publicKey;
				}
				catch (Exception ex)
				{
					AndroidDeviceUtil.addLog(LOG_TAG,"Exception in getPublicKey() when >= Build.VERSION_CODES.P" + AndroidDeviceUtil.getExceptionString(ex));
					AndroidDeviceUtil.addLog(LOG_TAG,"getPublicKey() - fallback to legacy method..");
				}
			}

			KeyStore.Entry entry = keyStore.getEntry(keyPairAlias, null);

			publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
		}
		catch (Exception ex)
		{
			AndroidDeviceUtil.addLog(LOG_TAG, "Exception in getPublicKey()" + AndroidDeviceUtil.getExceptionString(ex));
			publicKey = null;
		}

		return publicKey;
	}


	// The cache is cleared after a successful delete so the next call reloads the store. Failures
	// are swallowed, and the entry may then remain.
	public static final void deleteKey(String keyPairAlias)
	{
		if (hasKey(keyPairAlias))
		{
			try
			{
				keyStore.deleteEntry(keyPairAlias);
				keyStore = null;
			}
			catch (Exception ex)
			{
			}
		}
	}

	// Any outcome other than true, including an exception, clears the cache, so a store that
	// failed to load is retried on the next call.
	public static final boolean hasKey(String pairAlias)
	{
		try
		{
			loadKeyStore();

			if (keyStore != null && keyStore.containsAlias(pairAlias))
				return true;
		}
		catch (Exception ex) { }

		keyStore = null;
		return false;
	}

	// AndroidKeyStore needs no input stream, so it loads with null.
	private static void loadKeyStore() throws Exception
	{
		if (keyStore == null)
		{
			keyStore = KeyStore.getInstance(PROVIDER_ANDROID_KEYSTORE);
			keyStore.load(null);
		}
	}

	// generateKeyPair on the AndroidKeyStore provider both creates the pair and stores it under
	// the alias, so nothing is written to the store explicitly.
	public static final boolean createKeyPair(Context context, String keyPairAlias) throws Exception
	{
		if (hasKey(keyPairAlias))
		{
			PrivateKey pk = getPrivateKey(keyPairAlias);
			PublicKey pubk = getPublicKey(keyPairAlias);

			if (pk == null || pubk == null)
				deleteKey(keyPairAlias);
			else
				return false;
		}

		keyStore = KeyStore.getInstance(PROVIDER_ANDROID_KEYSTORE);
		keyStore.load(null);

		// A null context returns false without generating anything, because the spec builder needs
		// a context.
		if (keyStore != null && context != null && !keyStore.containsAlias(keyPairAlias))
		{
			Calendar startDate = Calendar.getInstance();
			Calendar endDate = Calendar.getInstance();
			endDate.add(Calendar.YEAR, 30);

			AndroidDeviceUtil.addLog(LOG_TAG, "KeyPairGeneratorSpec");

			// Same subject, serial 10 and 30-year validity as the legacy path.
			KeyPairGeneratorSpec keySpec = new KeyPairGeneratorSpec.Builder(context)
				.setAlias(keyPairAlias)
				.setSubject(new X500Principal("CN=" + keyPairAlias))
				.setSerialNumber(BigInteger.TEN)
				.setStartDate(startDate.getTime())
				.setEndDate(endDate.getTime())
				.build();

			AndroidDeviceUtil.addLog(LOG_TAG, "KeyPairGenerator");

			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", PROVIDER_ANDROID_KEYSTORE);

			generator.initialize(keySpec);

			AndroidDeviceUtil.addLog(LOG_TAG, "generateKeyPair");

			KeyPair keyPair = generator.generateKeyPair();

			return true;
		}
		else
			return false;
	}

	// **********************************************************************
	// Private Constructors
	// **********************************************************************

	private KeyStoreUtil() {}
}
