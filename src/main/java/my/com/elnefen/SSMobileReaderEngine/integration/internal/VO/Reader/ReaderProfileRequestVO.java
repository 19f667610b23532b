/*
 * Carries the identity of a reader profile (id, name, version and hash) together with an active
 * flag and a creation time, each stored and returned unchanged through plain accessors.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.VO.Reader;

public class ReaderProfileRequestVO {
	private String profileVersion;
	private String profileId;
	private String profileName;
	private String profileHash;
	private boolean active;
	/**
	 * This is a boxed Long, unlike the primitive active flag, so a missing creation time stays
	 * null and callers must check it before unboxing. The active flag defaults to false.
	 */
	private Long createdAt;

	public String getProfileVersion() {
		return profileVersion;
	}

	public String getProfileId() {
		return profileId;
	}

	public String getProfileName() {
		return profileName;
	}

	public boolean isActive() {
		return active;
	}

	public Long getCreatedAt() {
		return createdAt;
	}

	public String getProfileHash() {
		return profileHash;
	}

	public void setProfileVersion(String profileVersion) {
		this.profileVersion = profileVersion;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}

	public void setProfileHash(String profileHash) {
		this.profileHash = profileHash;
	}
}
