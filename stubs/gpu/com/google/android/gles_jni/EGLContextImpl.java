// Stand-in for Android's EGL context handle, for Robolectric, which has no GPU: android-all's own
// builds a native GLImpl, which can't load here. EGL10's static init builds one of these.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    /** No GL binding exists here: libGDX draws through GLES20, which Robolectric shadows. */
    public GL getGL() {
        return null;
    }
}
