/*
 * Joins one profile block tagged 0xe0 and any kernel blocks tagged 0xe1 into a single byte array,
 * with the profile block first.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.tlv;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ConfigBundle {
	private ProfileTagSet profileTags;
	private ArrayList<KernelTagSet> kernelTagSets;

	public void setKernelTagSets(ArrayList<KernelTagSet> kernelTagSets) {
		this.kernelTagSets = kernelTagSets;
	}

	public void setProfileTags(ProfileTagSet profileTags) {
		this.profileTags = profileTags;
	}

	/**
	 * Returns null rather than throwing when anything fails, including a profileTags that was
	 * never set. A null or empty kernel list yields only the profile block.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {
			out.write(profileTags.encode(0xe0));

			if (kernelTagSets != null) {
				if (kernelTagSets.size() > 0) {
					for (KernelTagSet kts : kernelTagSets) {
						out.write(kts.encode(0xe1));
					}
				}
			}

			return out.toByteArray();
		}
		catch (Exception ex) {

		}

		return null;
	}

	public ArrayList<KernelTagSet> getKernelTagSets() {
		return kernelTagSets;
	}

	public ProfileTagSet getProfileTags() {
		return profileTags;
	}
}
