/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: an interstitial that
 * never loads, so isLoaded() answers false and the app goes straight on. Only the members that
 * the app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest request)
	{
	}

	public boolean isLoaded()
	{
		return false;
	}

	public void show()
	{
	}

	public void setAdListener(AdListener listener)
	{
	}
}
