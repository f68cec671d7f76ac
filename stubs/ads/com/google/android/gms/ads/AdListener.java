/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the callbacks of an ad.
 * Only the members that the app calls are here.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdClosed()
	{
	}
}
