// Stand-in for the GPU's display and the GL thread under Robolectric, where no GL thread ever
// calls libGDX's renderer: it creates the surface once (which runs the game's create and resize),
// then draws frames about 16 ms apart as a display would, on the calling (main) thread. Touches
// and keys go to the game view as Android delivers them, each followed by a frame.
package com.raldevo.gpu;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class GlThreadStandIn {

    public static final String GL_VERSION = "OpenGL ES 2.0 stand-in";
    private static final long FRAME_MILLIS = 16;

    private final AndroidGraphics graphics;
    private final View view;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getReturnType() == String.class ? GL_VERSION : null);
    private long lastFrame;

    public GlThreadStandIn(AndroidApplication application) {
        graphics = (AndroidGraphics) application.getGraphics();
        view = graphics.getView();
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, metrics.widthPixels, metrics.heightPixels);
    }

    public void frame() {
        long wait = lastFrame + FRAME_MILLIS - System.currentTimeMillis();
        if (wait > 0) {
            sleep(wait);
        }
        lastFrame = System.currentTimeMillis();
        graphics.onDrawFrame(gl);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Draws frames for about this long, as the display does while the player waits. */
    public void framesFor(int millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            frame();
        }
    }

    /** A finger down and up at a point of the view (pixels, top left origin). */
    public void tap(float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frame();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    /** A key pressed and released. */
    public void key(int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frame();
    }

    /**
     * Runs a lifecycle step that waits for the GL thread, such as the activity's pause: while the
     * calling thread waits, a frame is drawn from another thread, as the GL thread does.
     */
    public void answering(Runnable lifecycleStep) {
        Thread caller = Thread.currentThread();
        Thread glThread = new Thread(() -> {
            while (caller.getState() != Thread.State.TIMED_WAITING && caller.getState() != Thread.State.WAITING) {
                if (Thread.interrupted()) {
                    return;
                }
                sleep(1);
            }
            graphics.onDrawFrame(gl);
        });
        glThread.start();
        lifecycleStep.run();
        glThread.interrupt();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
