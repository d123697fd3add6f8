package com.mirotia.thelastsamurai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import standin.StandInServers;

/**
 * Runs a test against the stand-in servers: starts them and points this JVM at them; afterwards stops
 * the tracking SDK's scheduled tasks and waits for the app's own threads, so that no request goes out
 * once the proxy settings are cleared, then stops the servers.
 */
public class StandIn extends ExternalResource {

	public StandInServers servers;

	@Override
	protected void before() throws Throwable {
		servers = new StandInServers().start(0, 0).proxy();
	}

	@Override
	protected void after() {
		try {
			// Tracking tasks go first: shutdownNow drops their queued events, so none can fire
			// once the proxy settings are cleared.
			for (ScheduledThreadPoolExecutor tracking : trackingExecutors()) {
				tracking.shutdownNow();
			}
			// Waits until no other thread has a frame from the app's or its libraries' packages on
			// its stack, since such a thread could still send a request.
			await(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(thread -> thread.getKey() != Thread.currentThread()
					&& List.of(thread.getValue()).stream().anyMatch(frame -> frame.getClassName().matches(
							"(vn\\.soldavio|com\\.mirotia|com\\.rennovel\\.crosspromotion|com\\.koushikdutta)\\..*"))));
			// The servers stop last, once no thread can still reach them.
			servers.stop();
		} catch (Exception e) {
			// after() cannot throw checked exceptions, so any failure is wrapped.
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper until the condition holds: the jobs' own threads answer in their time. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 1000 tries 10 ms apart (about 10 s plus idling) before the assert fails.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue("timed out", i < 1000);
			Thread.sleep(10);
			// Idling runs the main-looper messages those threads post, which some of them wait on.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The tracking SDK's executors: each event is scheduled on a new single-thread scheduled executor
	 * (Executors.newSingleThreadScheduledExecutor), found here through its worker thread.
	 */
	public static List<ScheduledThreadPoolExecutor> trackingExecutors() throws Exception {
		// Thread.target holds the Runnable a thread was built with; for a pool thread that is a
		// ThreadPoolExecutor.Worker.
		Field target = Thread.class.getDeclaredField("target");
		target.setAccessible(true);
		List<ScheduledThreadPoolExecutor> found = new ArrayList<ScheduledThreadPoolExecutor>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			Object worker = target.get(thread);
			// pool-N-thread-1 is the first thread of a default-factory pool, and the only thread a
			// single-thread executor has.
			if (thread.getName().matches("pool-\\d+-thread-1") && worker != null
					&& worker.getClass().getName().equals("java.util.concurrent.ThreadPoolExecutor$Worker")) {
				// this$0 is the Worker's enclosing ThreadPoolExecutor.
				Field executor = worker.getClass().getDeclaredField("this$0");
				executor.setAccessible(true);
				// Other pools' first threads match too, so only the scheduled executors are kept.
				if (executor.get(worker) instanceof ScheduledThreadPoolExecutor) {
					found.add((ScheduledThreadPoolExecutor) executor.get(worker));
				}
			}
		}
		return found;
	}
}
