/* Stand-in for the HJ runtime (see README): the work-stealing form of a future. */
package hj.runtime.wsh;

import java.util.concurrent.Callable;

import hj.lang.Future;

public class WshFuture<T> extends Future<T> {
	public WshFuture(Callable<T> work) {
		super(work);
	}

	/** Runs the task here if no thread has started it yet, then returns its value. */
	public T pausableGet() {
		task.run();
		return get();
	}
}
