/*
 * Floating score label that eases toward a target and reports dead once within 0.1 of it on both
 * axes.
 */
package com.raldevo.models;

import com.badlogic.gdx.math.Vector2;

public class ScoreText
{
    private static final float STEP_MODIFIER = 0.03f; // automatically increment ~30fps
    private static final float TWEEN_PERCENT = 0.10f;
    private static final float CLOSE_ENOUGH = 0.1f;

    private Vector2 position;
    private boolean dead = false;
    private String message;

    public ScoreText(String message, Vector2 position)
    {
        
      this.message = message;
      this.position = position;
    }

    public Vector2 getPosition()
    {
        return position;
    }
    public String getMessage()
    {
        return message;
    }

    /**
     * Covers 10% of the remaining gap per 0.03 of delta, writing into the Vector2 given to the
     * constructor; delta 0.03 from x 0 toward 10 reaches 1.
     */
    public void update(float delta, float destinationX, float destinationY)
    {
      position = position.set(
        position.x + ((destinationX - position.x) * TWEEN_PERCENT * (delta / STEP_MODIFIER)),
        position.y + ((destinationY - position.y) * TWEEN_PERCENT * (delta / STEP_MODIFIER))
       );
      if (Math.abs(position.x - destinationX) < CLOSE_ENOUGH && Math.abs(position.y - destinationY) < CLOSE_ENOUGH)
          dead = true;
    }

    public boolean isDead() {
        return dead;
    }
}
