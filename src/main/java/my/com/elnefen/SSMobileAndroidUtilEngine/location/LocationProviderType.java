package my.com.elnefen.SSMobileAndroidUtilEngine.location;

public enum LocationProviderType
{
	/** Google Play services' fused location. */
	LocationProviderTypeGoogle,
	/** No device location: a fixed position of 0, 0, 0. */
	LocationProviderTypeSimulate
}
