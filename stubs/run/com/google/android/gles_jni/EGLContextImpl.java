// Device stand-in for Robolectric runs (test classpath only, ahead of android-all): replaces Android's
// com.google.android.gles_jni.EGLContextImpl, which EGL10.EGL_NO_CONTEXT creates and whose GLImpl needs native
// code that Robolectric lacks. It holds no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    public EGLContextImpl(long handle) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
