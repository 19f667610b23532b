/*
 * Describes one reader firmware package and loads its resources. The constructor records the
 * names, version and reader type. generateBinary reads the raw resource named by binaryName, or by
 * binaryName plus "_arm" after setArmVersion(true), then decrypts it and checks an embedded
 * SHA-256 before returning the payload. generateImage returns an image resource's bytes without
 * any check, and indexOfSelectedMID locates the ReaderAPI's selected merchant ID in the MID list.
 * Logging, debug state and the selected MID all come from ReaderHandler's static ReaderAPI, which
 * must be set before these methods run.
 */
package my.com.elnefen.SSMobileReaderEngine.integration;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

import my.com.elnefen.SSMobileReaderEngine.integration.VO.ApplicationTerminalVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.security.ReaderSecurityHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

/**
 * @hide
 */
public final class ReaderInfo {

	private Context context;
	private String binaryName;
	private String armBinaryName;
	private String binaryVersion;
	private ReaderHandlerType readerType;
	private String[] imageFileNames;
	private List<ApplicationTerminalVO> midList;
	private boolean armVersion;
	private boolean allowCrossBankOTAUpdate;

	private final static boolean enabled = true;

	public ReaderInfo(Context context, String binaryName, String binaryVersion,String[] imageFileNames, ReaderHandlerType readerType)
	{
		this(context, binaryName, binaryVersion, imageFileNames, readerType, false);
	}

	public ReaderInfo(Context context, String binaryName, String binaryVersion,
					  String[] imageFileNames, ReaderHandlerType readerType, boolean allowCrossBankOTAUpdate)
	{
		this.context      	  = context;
		this.binaryName   	  = binaryName;
		this.binaryVersion    = binaryVersion;
		this.readerType	      = readerType;
		this.imageFileNames   = imageFileNames;
		this.midList          = null;
		// With binaryName "reader" the ARM resource is "reader_arm"; which of the two names is
		// opened is decided later through setArmVersion.
		this.armBinaryName	  = binaryName + "_arm";
        this.allowCrossBankOTAUpdate = allowCrossBankOTAUpdate;
	}

	private InputStream openBinaryStream()
	{
		String resourcename = null;
		if(armVersion)
			resourcename = armBinaryName;
		else
			resourcename = binaryName;

		// Dereferences ReaderHandler's static ReaderAPI, so that API must be set first; the name
		// is logged before the null check, so a null name is logged too.
		if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
			ReaderHandler.getLocalReaderApi().getLogger().info("readerInfo", "Open reader binary name :: " + resourcename);

		// Only the non-ARM path can reach this with null, because concatenation turns a null
		// binaryName into the text "null_arm".
		if(resourcename == null) return null;
		try
		{
			// getIdentifier returns 0 for an unknown name, and openRawResource(0) throws
			// Resources.NotFoundException, which the catch turns into null.
			return context.getResources().openRawResource(context.getResources().getIdentifier(resourcename, "raw", context.getPackageName()));
		}
		catch (Exception e)
		{
			if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
				ReaderHandler.getLocalReaderApi().getLogger().info("readerInfo", "Open reader binary name FAILED!");
			return null;
		}
	}

	private InputStream openImageStream(String resourcename)
	{
		try
		{
			return context.getResources().openRawResource(context.getResources().getIdentifier(resourcename, "raw", context.getPackageName()));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private byte[] verifyBinary(byte[] data)
	{
		//Ensure the beginning is 256bit SHA check
		byte[] digest = ReaderSecurityHandler.decryptBytes(data, CryptoUtil.AES.getRuntimeKeyDefault());
		// After decryption the first 32 bytes are the SHA-256 of the rest, so at least one payload
		// byte is required; e.g. 100 decrypted bytes give a 32-byte digest and a 68-byte binary.
		if(digest != null && digest.length >= (32 + 1))
		{
			byte[] sha256Digest = new byte[256/8];
			byte[] binary = new byte[digest.length - sha256Digest.length];
			System.arraycopy(digest, 0, sha256Digest, 0, sha256Digest.length);
			System.arraycopy(digest, sha256Digest.length, binary, 0, binary.length);
			byte[] sha256 = HashUtil.sha256(binary);
			// ByteBuffer.compareTo returns 0 only when the remaining bytes match in both length
			// and content; on a mismatch the caller gets null instead of the unverified bytes.
			if(ByteBuffer.wrap(sha256Digest).compareTo(ByteBuffer.wrap(sha256)) == 0)
			{
				return binary;
			}
			else
			{
				if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
					ReaderHandler.getLocalReaderApi().getLogger().info("readerInfo", String.format("ShaSum not tally. <%s> != <%s>", sha256, sha256Digest));
				return null;
			}
		}
		else
		{
			if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled()) ReaderHandler.getLocalReaderApi().getLogger().info("readerInfo", "Data to short or equal to null");
			return null;
		}
	}

	public byte[] generateBinary()
	{
		InputStream is = openBinaryStream();
		// A blank or missing version also rejects the binary; in that case the opened
		// stream is closed first.
		if(is == null) return null;
		if(binaryVersion == null || binaryVersion.trim().length() == 0)
		{
			try
			{
				is.close();
			}
			catch (IOException e) {}
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int size = 0;
		byte[] data = null;

		try
		{
			// Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream.
			while((size = is.read(buffer)) > 0)
			{
				baos.write(buffer, 0, size);
			}
			baos.flush();
			data = baos.toByteArray();
		}
		catch (IOException exIo)
		{
			// A read failure surfaces as IllegalArgumentException, while a failure to open the
			// resource returns null.
			throw new IllegalArgumentException("Invalid binary stream");
		}
		finally
		{
			try
			{
				is.close();
				baos.close();
			}
			catch (IOException e) {}

		}

		// Null here means decryption failed, the data was too short or the digest did not match.
		return verifyBinary(data);
	}

	/**
	 * Uses the same read loop as generateBinary but skips the version check, decryption and digest
	 * check; a missing resource returns null.
	 */
	public byte[] generateImage(String resourcename){
		InputStream is = openImageStream(resourcename);
		if(is == null) return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int size = 0;
		byte[] data = null;

		try
		{
			while ((size = is.read(buffer)) > 0)
			{
				baos.write(buffer, 0, size);
			}
			baos.flush();
			data = baos.toByteArray();
		}
		catch (IOException exIo)
		{
			throw new IllegalArgumentException("Invalid binary stream");
		}
		finally
		{
			try {
				is.close();
				baos.close();
			} catch (IOException e) {
			}
		}

		return data;
	}

	public List<ApplicationTerminalVO> getMidList()
	{
		return midList;
	}

	public void setMidList(List<ApplicationTerminalVO> midList)
	{
		this.midList = midList;
	}

	public String getBinaryVersion()
	{
		return binaryVersion;
	}

	public void setBinaryVersion(String binaryVersion)
	{
		this.binaryVersion = binaryVersion;
	}

	public void setArmVersion(boolean isArm)
	{
		this.armVersion = isArm;
	}

	public ReaderHandlerType getReaderType() {
		return readerType;
	}

	public void setReaderType(ReaderHandlerType readerType) {
		this.readerType = readerType;
	}

	public String[] getImageFileNames() {
		return imageFileNames;
	}

	public void setImageFileNames(String[] names) {
		imageFileNames = names;
	}

	public int indexOfSelectedMID()
	{
		// Debug-only logging of the selected MID and of every MID in the list; it does not affect
		// the returned index.
		if(enabled && ReaderHandler.getLocalReaderApi().getIsDebug())
		{
			if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
			ReaderHandler.getLocalReaderApi().getLogger().info("RI", "selectedMID = " + ReaderHandler.getLocalReaderApi().getSelectedMID());

			if(midList != null)
			{
				for (ApplicationTerminalVO mid : midList)
					if(ReaderHandler.getLocalReaderApi().getLogger().isInfoEnabled())
					ReaderHandler.getLocalReaderApi().getLogger().info("RI", "midlist = " + mid.getMerchantID());
			}
		}

		// Returns the zero-based position of the first entry whose merchant ID equals the selected
		// MID, else -1; e.g. list [A, B, C] with B selected gives 1, and a null list or a null
		// selection gives -1.
		if(this.midList != null && ReaderHandler.getLocalReaderApi().getSelectedMID() != null)
		{
			int index = -1;
			boolean found = false;
			for (ApplicationTerminalVO mid : this.midList)
			{
				index++;
				// equals is called on the selected MID, so an entry with a null merchant ID simply
				// fails to match.
				if(ReaderHandler.getLocalReaderApi().getSelectedMID().equals(mid.getMerchantID()))
				{
					found = true;
					break;
				}
			}
			return found? index : -1;
		}
		return -1;
	}

    public boolean isAllowCrossBankOTAUpdate() {
        return allowCrossBankOTAUpdate;
    }

    public void setAllowCrossBankOTAUpdate(boolean allowCrossBankOTAUpdate) {
        this.allowCrossBankOTAUpdate = allowCrossBankOTAUpdate;
    }
}
