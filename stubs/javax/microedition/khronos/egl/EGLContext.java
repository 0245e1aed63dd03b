// Stand-in for the device's EGL (javax.microedition.khronos.egl.EGLContext): there is no GPU here.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * getEGL() answers an EGL10 that reports one frame buffer configuration, so libGDX's GL ES 2.0 check
 * passes; every other EGL call returns its type's default.
 */
public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglGetDisplay":
                        return new EGLDisplay() {
                        };
                    case "eglChooseConfig":
                        EGLConfig[] configs = (EGLConfig[]) args[2];
                        if (configs != null && configs.length > 0) {
                            configs[0] = new EGLConfig() {
                            };
                        }
                        ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglInitialize":
                    case "eglTerminate":
                        return true;
                    case "toString":
                        return "EGL stand-in";
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        return defaultValue(method.getReturnType());
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();

    /**
     * The value a call of no interest answers: false, zero or null.
     */
    public static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return (char) 0;
        return null;
    }
}
