/*
 * Callback through which a caller reports points to add to a running score.
 */
package com.raldevo;

public interface IScoreListener {
	
	public void addScore(int additionalScore);

}
