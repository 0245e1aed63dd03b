// Stand-in for the device's GPU and GL render thread: Robolectric has no GL surface, so nothing
// else runs libGDX's frames.
package gpu;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Does what a device's GLSurfaceView thread does for libGDX: creates the surface, which runs the
 * game's create(), then draws frames one after another until finish(). GL calls go to a GL20 that
 * draws nothing: it hands out object ids, passes every shader compile and program link, and answers
 * the defaults otherwise.
 */
public class RenderThread extends Thread {

    private static final int GL_COMPILE_STATUS = 0x8B81;
    private static final int GL_LINK_STATUS = 0x8B82;

    private final AndroidGraphics graphics;
    private final int width;
    private final int height;
    private final AtomicInteger ids = new AtomicInteger();
    private volatile boolean finished;
    private volatile long frames;
    private volatile Throwable failure;

    public RenderThread(AndroidApplication application, int width, int height) {
        super("GLThread stand-in");
        this.graphics = (AndroidGraphics) application.getGraphics();
        this.width = width;
        this.height = height;
        setDaemon(true);
    }

    @Override
    public void run() {
        GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> method.getReturnType() == String.class
                        ? "OpenGL ES 2.0 stand-in" : EGLContext.defaultValue(method.getReturnType()));
        try {
            graphics.onSurfaceCreated(gl10, null);
            graphics.setGL20(gl20());
            graphics.onSurfaceChanged(gl10, width, height);
            while (!finished) {
                graphics.onDrawFrame(gl10);
                frames++;
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            failure = t;
        }
    }

    private GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                            IntBuffer buffer = (IntBuffer) args[1];
                            for (int i = 0; i < (Integer) args[0]; i++) {
                                buffer.put(buffer.position() + i, ids.incrementAndGet());
                            }
                            return null;
                        }
                        return ids.incrementAndGet();
                    }
                    if ((name.equals("glGetShaderiv") && (Integer) args[1] == GL_COMPILE_STATUS)
                            || (name.equals("glGetProgramiv") && (Integer) args[1] == GL_LINK_STATUS)) {
                        IntBuffer params = (IntBuffer) args[2];
                        params.put(params.position(), 1);
                        return null;
                    }
                    if (method.getReturnType() == String.class) {
                        return "";
                    }
                    return EGLContext.defaultValue(method.getReturnType());
                });
    }

    /**
     * Frames drawn so far.
     */
    public long frames() {
        return frames;
    }

    /**
     * What stopped the render thread, or null while it runs.
     */
    public Throwable failure() {
        return failure;
    }

    /**
     * Stops drawing and waits for the thread to end.
     */
    public void finish() throws InterruptedException {
        finished = true;
        join(5000);
    }
}
