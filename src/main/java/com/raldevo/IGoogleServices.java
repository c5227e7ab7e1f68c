/*
 * Gives shared game code one handle on platform services (sign-in, leaderboard, achievements and
 * analytics tracking); AndroidLauncher implements it on Android.
 */
package com.raldevo;

public interface IGoogleServices {
	
	public void loginGPGS();
	public void submitScoreGPGS(int score);
	public void unlockAchievementGPGS(String achievementName);
	public void getLeaderboardGPGS();
	public void getAchievementsGPGS();
	public void signOut();
	public boolean getSignedInGPGS();
	public boolean signedIn();
	public void startTracking();
	public void stopTracking();
	public void sendTrackingLevel(int level);
}
