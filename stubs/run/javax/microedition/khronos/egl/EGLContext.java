// Device stand-in for Robolectric runs (test classpath only, ahead of android-all): replaces Android's
// javax.microedition.khronos.egl.EGLContext, whose EGL needs native code that Robolectric lacks. getEGL() answers
// like a device with one GL ES 2 config, so libGDX's initializeForView finishes; no GL surface is ever made.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Unlike Android's, this EGL never calls native code: chooseConfig reports one config, other
 * boolean calls succeed, the rest return null.
 */
public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglChooseConfig":
                        if (args[4] != null) {
                            ((int[]) args[4])[0] = 1;
                        }
                        return true;
                    case "eglGetError":
                        return EGL10.EGL_SUCCESS;
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    case "toString":
                        return "EGL10 stand-in";
                    default:
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
