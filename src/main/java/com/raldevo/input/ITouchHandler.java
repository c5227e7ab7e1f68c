/*
 * Callback TouchUpAdapter invokes each time a touch is released.
 */
package com.raldevo.input;

public interface ITouchHandler {
    void onTouchUp();
}
