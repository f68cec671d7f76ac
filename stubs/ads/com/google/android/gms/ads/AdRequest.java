/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: a request that asks for
 * nothing. Only the members that the app calls are here.
 */
package com.google.android.gms.ads;

public class AdRequest
{
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
