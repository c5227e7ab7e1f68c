/*
 * Draws a label whose font scale pulses with wall-clock time and turns red briefly near each peak.
 */
package com.raldevo.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.TimeUtils;

public class BouncingRedLabel extends Label {

    private static final float RED_THRESHOLD = 0.98f;
    private static final float AMPLITUDE = 0.15f;
    private static final float FREQUENCY = 0.6f;

    public BouncingRedLabel(CharSequence text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Uses wall-clock time rather than delta, so the pulse keeps its phase across frames and
        // pauses; at 0.6 Hz one cycle lasts about 1.67 s.
        float value = (float) (AMPLITUDE * Math.sin(2 * Math.PI * (TimeUtils.millis() / 1000.0) * FREQUENCY));
        float scale = 1f + Math.abs(value);
        this.setFontScale(scale);
        // Red only when the sine exceeds 0.98 in magnitude, i.e. |value| > 0.147 and scale above
        // 1.147.
        if (Math.abs(value) > RED_THRESHOLD*AMPLITUDE) {
            this.setColor(Color.RED);
        } else {
            this.setColor(Color.WHITE);
        }
    }
}
