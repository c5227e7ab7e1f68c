/*
 * Adapts libGDX input so each touch or click release calls the handler, then returns
 * InputAdapter's default result for that event.
 */
package com.raldevo.input;

import com.badlogic.gdx.InputAdapter;

public class TouchUpAdapter extends InputAdapter {

    ITouchHandler touchHandler;

    public TouchUpAdapter(ITouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        touchHandler.onTouchUp();
        return super.touchUp(screenX, screenY, pointer, button);
    }
}
