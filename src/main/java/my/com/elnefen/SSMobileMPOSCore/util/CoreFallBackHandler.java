/*
 * Counts fallback attempts and answers whether fallback to magnetic stripe, or from there to PAN,
 * is allowed, comparing the counters with retry limits from the user data handler. The counters
 * grow only while fallback is enabled, and resetFallBackCounters zeroes both.
 */
package my.com.elnefen.SSMobileMPOSCore.util;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;

public class CoreFallBackHandler 
{
	private static CoreFallBackHandler instance = null;

	private boolean fallBackToMagneticStripeAllowed;
	private int magneticStripeFallBackCounter = 0;
	private boolean fallBackToPANAllowed;
	private int panFallBackCounter = 0;
	private CoreFallBackHandler()
	{
		
	}
	
	public static CoreFallBackHandler getInstance()
	{
		if(instance == null)
		{
			instance = new CoreFallBackHandler();					
		}
		
		return instance;
	}
	
	/**
	 * Discards the counters together with the object; resetFallBackCounters zeroes them and keeps
	 * the object.
	 */
	public static void resetInstance()
	{
		instance = null;
	}
	
	public void addFallBackToMagneticStripeCounter()
	{
		if(SSMobileMPOSCoreUserDataHandler.getInstance().isFallBackEnabled())
		{
			magneticStripeFallBackCounter++;
		}
	}

	/**
	 * Counts only when fallback and manual PAN entry are both enabled.
	 */
	public void addFallBackToPANCounter()
	{
		if(SSMobileMPOSCoreUserDataHandler.getInstance().isFallBackEnabled() && CoreInitializer.getCoreConfiguration().ENABLE_MANUAL_PAN_ENTRY())
		{
			panFallBackCounter++;
		}
	}

	/**
	 * A limit of 0 disables this fallback. For example, with a limit of 3, the third call to
	 * addFallBackToMagneticStripeCounter makes this true.
	 */
	public boolean isFallBackToMagneticStripeAllowed()
	{
		return (SSMobileMPOSCoreUserDataHandler.getInstance().isFallBackEnabled() && 
			(SSMobileMPOSCoreUserDataHandler.getInstance().getMaxChipRetryCountAllow() != 0) && 
			(magneticStripeFallBackCounter >= SSMobileMPOSCoreUserDataHandler.getInstance().getMaxChipRetryCountAllow()));
	}

	/**
	 * Needs the magnetic-stripe counter at its own limit and at least 3 PAN counts. For example, a
	 * limit of 2 with counters at 2 and 3 returns true.
	 */
	public boolean isFallBackToPANAllowed()
	{
		return (SSMobileMPOSCoreUserDataHandler.getInstance().isFallBackEnabled() &&
		CoreInitializer.getCoreConfiguration().ENABLE_MANUAL_PAN_ENTRY() &&
		(magneticStripeFallBackCounter >= SSMobileMPOSCoreUserDataHandler.getInstance().getMaxMagneticStripeRetryCountAllow()) &&
		(panFallBackCounter >= 3));
	}

	public void resetFallBackCounters()
	{
		magneticStripeFallBackCounter = 0;
		panFallBackCounter = 0;
	}

	public void setFallBackToMagneticStripeAllowed(boolean fallbackAllowed)
	{
		fallBackToMagneticStripeAllowed = fallbackAllowed;
	}

	public void setFallBackToPANAllowed(boolean fallbackAllowed)
	{
		fallBackToPANAllowed = fallbackAllowed;
	}
}
