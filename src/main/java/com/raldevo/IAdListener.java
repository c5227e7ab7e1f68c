/*
 * Lets shared game code ask the platform layer to show or hide an ad banner.
 */
package com.raldevo;

public interface IAdListener {
	
	public void showAd();
	public void hideAd();

}
