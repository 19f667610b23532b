/*
 * Holds four string values for a diagnostic payload, each mapped by Gson to an upper-case JSON key
 * and carrying the GsonExclusionSerializer annotation; plain getters and setters read and write
 * them.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.tms;

import com.google.gson.annotations.SerializedName;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class DiagnosticInfo
{
	/**
	 * Gson reads and writes this field under the key CONTACT rather than its Java name, and the
	 * other three fields follow the same pattern with their own keys.
	 */
	@SerializedName("CONTACT")
	@GsonExclusionSerializer
	private String contact;

	@SerializedName("CONTACTLESS")
	@GsonExclusionSerializer
	private String contactless;

	@SerializedName("LED")
	@GsonExclusionSerializer
	private String led;

	@SerializedName("MAGSTRIPE")
	@GsonExclusionSerializer
	private String magstripe;

	public String getContact() {
		return contact;
	}

	public String getContactless() {
		return contactless;
	}

	public String getLed() {
		return led;
	}

	public String getMagstripe() {
		return magstripe;
	}

	public void setContact(String contact)
	{
		this.contact = contact;
	}

	public void setContactless(String contactless)
	{
		this.contactless = contactless;
	}

	public void setLed(String led)
	{
		this.led = led;
	}

	public void setMagstripe(String magstripe)
	{
		this.magstripe = magstripe;
	}
}
