/* Stand-in for the Polyglot framework (see README): counts errors and prints each one. */
package polyglot.util;

import java.io.PrintStream;

public class StdErrorQueue {
	private final PrintStream err;
	private final int limit;
	private final String name;
	private int errorCount;

	public StdErrorQueue(PrintStream err, int limit, String name) {
		this.err = err;
		this.limit = limit;
		this.name = name;
	}

	/** Warnings are shown but not counted; errors past the limit are counted but not shown. */
	public void enqueue(int kind, String message, Position position) {
		if (kind != ErrorInfo.WARNING && ++errorCount > limit)
			return;
		displayError(new ErrorInfo(kind, message, position));
	}

	public void displayError(ErrorInfo error) {
		err.println(name + ": " + error.getPosition() + ": " + error.getMessage());
	}

	public boolean hasErrors() {
		return errorCount > 0;
	}
}
