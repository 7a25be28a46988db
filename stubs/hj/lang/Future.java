/* Stand-in for the HJ runtime (see README): a future, the value of a task run on a thread of its own. */
package hj.lang;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class Future<T> {
	protected final FutureTask<T> task;

	public Future(Callable<T> work) {
		task = new FutureTask<T>(work);
		new Thread(task).start();
	}

	/** Waits for the task and returns its value. */
	public T get() {
		try {
			return task.get();
		} catch (InterruptedException | ExecutionException e) {
			throw new RuntimeException(e);
		}
	}
}
