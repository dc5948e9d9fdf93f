package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivex.R;
import com.vallalor.common.server.ProcessManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app in Robolectric, shared by the launcher and the tests: the backend stand-in on the
 * port of the app's address setting, waiting for the app's requests, and starting the activity the app asked for.
 */
public final class Host {

    private static BackendServer backend;

    private Host() {
    }

    /** The backend stand-in, started once on the port that the app's base_url names. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            pool();
            int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
            backend = BackendServer.start(port);
        }
        return backend;
    }

    /** Stops the backend stand-in; the next backend() starts it anew, with its state as seeded. */
    public static synchronized void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** Runs the main looper until no request of the app is in flight and no message is due. */
    public static void settle() {
        Counting pool = pool();
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.pending.get() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (pool.pending.get() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("requests still running after 20 s");
    }

    /**
     * ProcessManager's pool, swapped once for a like one that counts the requests in flight: the pool's own counts
     * miss a request between its hand-over to a thread and its start.
     */
    private static Counting pool() {
        try {
            Field f = ProcessManager.class.getDeclaredField("threadPoolExecutor");
            f.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(ProcessManager.getInstance());
            if (!(pool instanceof Counting)) {
                pool = new Counting(pool);
                f.set(ProcessManager.getInstance(), pool);
            }
            return (Counting) pool;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Counting extends ThreadPoolExecutor {
        final AtomicInteger pending = new AtomicInteger();

        Counting(ThreadPoolExecutor like) {
            super(like.getCorePoolSize(), like.getMaximumPoolSize(), like.getKeepAliveTime(TimeUnit.NANOSECONDS),
                    TimeUnit.NANOSECONDS, new ArrayBlockingQueue<Runnable>(like.getQueue().remainingCapacity()),
                    like.getRejectedExecutionHandler());
        }

        /**
         * Unlike a plain ThreadPoolExecutor, execute hands the pool a wrapper, so workers and
         * hooks such as beforeExecute see the wrapper, not the given task. Because submit and the
         * other AbstractExecutorService methods go through execute, their tasks are counted in
         * pending too.
         */
        @Override
        public void execute(final Runnable task) {
            pending.incrementAndGet();
            super.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        pending.decrementAndGet();
                    }
                }
            });
        }
    }

    /** Starts, as Android would, the activity that the app asked for last; null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (cls == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return null;
            }
            cls = info.activityInfo.name;
        }
        try {
            T activity = Robolectric.buildActivity((Class<T>) Class.forName(cls), intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that a person sees on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
