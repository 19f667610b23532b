/*
 * Describes one card application: its AID from the card, its label and preferred name, the AID
 * chosen for the payment and a local description. The card-side fields carry
 * GsonExclusionDeserializer, selectedAID carries GsonExclusionSerializer, and strDescription is
 * transient with no tag.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class ApplicationIDDAO extends PaymentDAO
{

	/**
	 * The field is spelled AIDICC, but its accessors are getAidICC and setAidICC.
	 */
	@GsonExclusionDeserializer
	private String AIDICC;
	
	@GsonExclusionDeserializer
	private String applicationLabel;

	
	@GsonExclusionDeserializer
	private String preferredName;
	
	/**
	 * The only field here tagged GsonExclusionSerializer; the other annotated fields carry the
	 * deserializer tag.
	 */
	@GsonExclusionSerializer
	private String selectedAID;
	
	/**
	 * Marked transient, so Java's built-in serialization skips it; it holds only what
	 * setStrDescription last stored.
	 */
	private transient String strDescription;

	public String getAidICC()
	{
		return AIDICC;
	}

	public String getApplicationLabel()
	{
		return applicationLabel;
	}

	public String getPreferredName()
	{
		return preferredName;
	}

	public String getSelectedAID()
	{
		return selectedAID;
	}

	public String getStrDescription()
	{
		return strDescription;
	}

	public void setAidICC(String aidICC)
	{
		this.AIDICC = aidICC;
	}

	public void setApplicationLabel(String applicationLabel)
	{
		this.applicationLabel = applicationLabel;
	}

	public void setPreferredName(String preferredName)
	{
		this.preferredName = preferredName;
	}

	public void setSelectedAID(String selectedAID)
	{
		this.selectedAID = selectedAID;
	}

	public void setStrDescription(String strDescription)
	{
		this.strDescription = strDescription;
	}
	
	
	
	
	
	
}
