/*
 * Animates an arrow beside the player for one Move: an intro slide inward, then an optional pulse.
 * The tween and emphasis methods act over repeated calls, timing themselves from their first call
 * with TimeUtils.millis and setting flags that never reset; getters expose the resulting offset,
 * rotation and scale.
 */
package com.raldevo.models;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.raldevo.enums.Move;

public class MoveArrow
{
    private static final float EMPHASIZE_TIME = 3000f;
    private static final float TOTAL_TWEEN_TIME = 1000f;

    Move direction;
    Vector2 offset;
    float rotation;
    Rectangle rectangle = new Rectangle();
    float scale = 1f;
    boolean finishedIntro = false; 
    boolean finishedEmphasis = false;
    boolean emphasizePlayer = false;
    Vector2 currentTweenOffset;
    Vector2 totalTween;
    long tweenStart = 0l;
    long emphasizeStart = 0l;

    /**
     * The intro starts at eleven times the offset and totalTween holds the way back: offset (1, 0)
     * starts at (11, 0) with totalTween (10, 0). The copy leaves the caller's offset untouched.
     */
    public MoveArrow(Move direction, Vector2 offset, float rotation)
    {
        this.direction = direction;
        this.offset = offset;
        this.rotation = rotation;

        this.currentTweenOffset = new Vector2(offset);
        // adjust the start
        this.currentTweenOffset = this.currentTweenOffset.add(currentTweenOffset.x * 10, currentTweenOffset.y * 10);
        totalTween = new Vector2(currentTweenOffset.x - offset.x, currentTweenOffset.y - offset.y);
    }

    public Move getDirection()
    {
        return direction;
    }

    public Vector2 getOffset()
    {
        return (finishedIntro) ? offset : currentTweenOffset;
    }

    /**
     * Flipped 180 degrees during the intro and while emphasizePlayer runs.
     */
    public float getRotation()
    {
        return (finishedIntro && !emphasizePlayer) ? rotation : rotation + 180f;
    }

    public Rectangle getRectangle()
    {
        return rectangle;
    }

    public float getScale()
    {
        return this.scale;
    }

    /**
     * Grows the box to size while keeping it centered on the square: size 1.5 with squareWidth 1
     * shifts it back 0.25 on each axis.
     */
    public void updateRectangle(SuperRectangle player, float size, float squareWidth) 
    {
        
        float expandOffset = (size - squareWidth);
        rectangle.set(
            player.getViewX() + offset.x - (expandOffset / 2.f), 
            player.getViewY() + offset.y - (expandOffset / 2.f), 
            size, 
            size);
    }

    /**
     * Slides linearly to offset over 1000 ms; with offset (1, 0) at 500 ms x is 1 + 10 - 5 = 6.
     * Past 1000 ms getOffset returns offset exactly.
     */
    public void introTween()
    {
        if (!finishedIntro)
        {
            if (tweenStart == 0)
                tweenStart = TimeUtils.millis();

            currentTweenOffset.x = offset.x + totalTween.x - 
                (((TimeUtils.millis() - tweenStart) / TOTAL_TWEEN_TIME) * totalTween.x);

            currentTweenOffset.y = offset.y + totalTween.y - 
                (((TimeUtils.millis() - tweenStart) / TOTAL_TWEEN_TIME) * totalTween.y);

            if (TimeUtils.millis() - tweenStart > TOTAL_TWEEN_TIME)
                finishedIntro = true;
        }
    }

    /**
     * Scale is 1 + |sin(2π·1.25·t)|, between 1 and 2, with t from absolute time, not
     * emphasizeStart. After 3000 ms it ends on the first call within 0.1 of 1, snapping to 1.
     */
    public void emphasizeArrow()
    {
        if (!finishedEmphasis)
        {
            if (emphasizeStart == 0) {
                emphasizeStart = TimeUtils.millis();
            }

            float amplitude = 1.f;
            float freq = 1.25f; // in hz
            float value = (float) (amplitude * Math.sin(2 * Math.PI * TimeUtils.millis() / 1000.0 * freq));
            scale = Math.abs(value) + 1f;

            // finish once s small diff
            if (TimeUtils.millis() - emphasizeStart > EMPHASIZE_TIME && Math.abs(scale - 1f) < 0.1)
            {
                scale = 1f;
                finishedEmphasis = true;
            }
        }
    }

    /**
     * Shares emphasizeStart and finishedEmphasis with emphasizeArrow, so whichever finishes ends
     * both.
     */
    public void emphasizePlayer()
    {
        if (!finishedEmphasis)
        {
            emphasizePlayer = true;

            if (emphasizeStart == 0) {
                emphasizeStart = TimeUtils.millis();
            }

            float amplitude = 1.f;
            float freq = 1.25f; // in hz
            float value = (float) (amplitude * Math.sin(2 * Math.PI * TimeUtils.millis() / 1000.0 * freq));
            scale = Math.abs(value) + 1f;

            // finish once s small diff
            if (TimeUtils.millis() - emphasizeStart > EMPHASIZE_TIME && Math.abs(scale - 1f) < 0.1)
            {
                scale = 1f;
                finishedEmphasis = true;
                emphasizePlayer = false;
            }
        }
    }
}
