/*
 * A game object's box that keeps its logical position (the inherited x and y) separate from a
 * drawn position (viewX, viewY) that eases toward it each frame, plus the scale and tilt used when
 * drawing. tweenMove drives normal movement and zombieFallInPit drives a shrinking spin. update
 * runs a blink timer that is independent of movement. RectangleComparer sorts objects by
 * distanceFromPlayer, so callers must set that distance before sorting.
 */
package com.raldevo.models;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.TimeUtils;
import com.raldevo.enums.MonsterType;

import java.util.Comparator;

public class SuperRectangle extends Rectangle {

	/**
	 * Orders objects by ascending distanceFromPlayer, so a sorted list puts the nearest object
	 * first. Objects whose distance was never set all compare equal at the default of 1.
	 */
	public static class RectangleComparer implements Comparator<SuperRectangle> {

		@Override
		public int compare(SuperRectangle object1, SuperRectangle object2) {
			return object1.distanceFromPlayer.compareTo(object2.distanceFromPlayer);
		}
	}

	private float viewX; //used in animation tweening
	private float viewY;
	private float scaleX;
	private float scaleY;
	private float rotation = 0f;

	private float moveSpeed;
	private MonsterType type;

	private Texture icon;

	private static final float STOP_THRESHOLD = 0.1f;
	public boolean isDestructing = false;
	private static final float STEP_SCALE = 1.25f;
	/**
	 * Scales delta so that at a delta of 0.03 s one call closes exactly tweenPercent of the
	 * remaining gap. Longer frames close proportionally more.
	 */
	private static final float STEP_MODIFIER = 0.03f;
	private static final float STEP_ROTATION = 15f;
	private static final float ZOMBIE_SHRINK_RATE = 1f;
	private static final float ZOMBIE_SPIN_RATE = 720f;
	private static final float BASE_SCALE = 1f;

	private Float distanceFromPlayer = 1f;

	private long blinkTime = 0L;
	private static final long BLINK_DURATION = 200L;
	private boolean isBlinking = false;
	private long blinkRate; //in ms, when object blinks every X milliseconds. think rates.

	/**
	 * The logical and view positions start equal, so a new object appears in place rather than
	 * tweening in from the origin.
	 */
	public SuperRectangle(float x, float y) {
		super();
		this.viewX=x;
		this.x=x;
		this.viewY=y;
		this.y=y;

	}

	/**
	 * Copies only the bounds, move speed and type. View position, scale, rotation, icon and blink
	 * state start at their defaults.
	 */
	public SuperRectangle(SuperRectangle rectangle) {
		super(rectangle);
		this.moveSpeed = rectangle.getMoveSpeed();
		this.type = rectangle.type;
	}


	public void update() {
		// The first call seeds the timer as now - blinkRate + random(0..blinkRate), so the first
		// blink starts between 200 and 200+blinkRate ms later, and objects with the same rate
		// blink out of step. Example: blinkRate 1000 and a random 300 put the first blink 500 ms
		// away.
		if (blinkTime == 0) {
			blinkTime = TimeUtils.millis() - blinkRate + MathUtils.random(blinkRate);
		}
		if (isBlinking) {
			//we're currently blinking. wait until the blink period is over
			if (TimeUtils.millis() > blinkTime + BLINK_DURATION) {
				isBlinking = false;
			}
		} else {
			//we're currently not blinking. wait until we can start blinking again
			if (TimeUtils.millis() > blinkTime + BLINK_DURATION + blinkRate) {
				isBlinking = true;
				//restart timer
				blinkTime = TimeUtils.millis();
			}
		}
	}

	public float getViewX() {
		return viewX;
	}

	public float getViewY() {
		return viewY;
	}

	public float getRotation() {
		return rotation;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public boolean isBlinking() {
		return isBlinking;
	}

	public void setIcon(Texture icon) {
		this.icon = icon;
	}

	public Texture getIcon() {
		return icon;
	}

	public void setMoveSpeed(float moveSpeed) {
		this.moveSpeed = moveSpeed;
	}

	public void setBlinkRate(long blinkRate) {
		this.blinkRate = blinkRate;
	}

	public float getMoveSpeed() {
		return moveSpeed;
	}

	public MonsterType getType() {
		return type;
	}

	public void setType(MonsterType type) {
		this.type = type;
	}

	public void setDistanceFromPlayer(float distanceFromPlayer) {
		this.distanceFromPlayer = distanceFromPlayer;
	}

	/**
	 * Basic tweening method.
	 * @param delta deltatime from game loop
	 * @param tweenPercent speed of tween. 1=instant, 0.01=really slow.
	 */
	public void tweenMove(float delta, float tweenPercent) {
		// Example: with x 10, viewX 0, tweenPercent 0.5 and delta 0.03, viewX becomes 5, then 7.5
		// on the next equal call. The view approaches but never lands exactly, which is why the
		// threshold checks below restore the base scale.
		viewX += (this.x - viewX) * tweenPercent * (delta / STEP_MODIFIER);
		viewY += (this.y - viewY) * tweenPercent * (delta / STEP_MODIFIER);
		scaleY = STEP_SCALE;
		scaleX = STEP_SCALE;
		// Tilts toward the direction of travel: +15 degrees when moving left, -15 when moving
		// right. An exact match leaves rotation alone here, but the threshold check below then
		// zeroes it.
		if (this.x<viewX) rotation=STEP_ROTATION;
		else if (this.x>viewX) rotation=-STEP_ROTATION;
		if ((Math.abs(this.x-viewX)<STOP_THRESHOLD)) {
			rotation=0f;
			scaleX=BASE_SCALE;
		}
		if ((Math.abs(this.y-viewY)<STOP_THRESHOLD)) {
			scaleY=BASE_SCALE;
		}
	}

	public void zombieFallInPit(float delta, float tweenPercent) {
		// Runs only while scaleX is above zero. scaleX is 0 until tweenMove has set it, so an
		// object that was never tweened does not animate here.
		if (scaleX>0) {
			viewX += (this.x - viewX) * tweenPercent * (delta / STEP_MODIFIER);
			viewY += (this.y - viewY) * tweenPercent * (delta / STEP_MODIFIER);
			// The modulo applies to the product, not to rotation: at delta 0.016 this adds 11.52
			// degrees, and rotation itself keeps growing.
			rotation += ZOMBIE_SPIN_RATE*delta%360f;
			// At a rate of 1 per second, a scale of 1 reaches 0 in about one second. The clamp to
			// 0 then stops further calls through the check above.
			scaleX -= ZOMBIE_SHRINK_RATE*delta;
			if (scaleX<0) {
				scaleX=0;
			}
			scaleY=scaleX;
		}
	}
}
