package soot.hj.HjToJimple;

import java.io.PrintStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import polyglot.util.ErrorInfo;
import polyglot.util.Position;
import polyglot.util.StdErrorQueue;

/**
 * Records each reported error in its original form and shows an adapted copy through the standard
 * queue. Warnings are shown with a "[warning] " prefix.
 */
public class HJErrorQueue extends StdErrorQueue {

	/**
	 * Error info reported to the underlying queue after adapting the message
	 * and position of the original error.
	 */
	private static class HjErrorInfo extends ErrorInfo {

		public HjErrorInfo(int kind, String message, Position position) {
			super(kind, message, position);
		}
	}

	private HjErrorInfo adaptErrorInfo(ErrorInfo ei) {
		String message = (ei.getErrorKind() == ErrorInfo.WARNING) ? ("[warning] " + ei
				.getMessage()) : ei.getMessage();
		// The displayed error gets its own Position built from the same fields, so it shares no
		// Position object with the stored original; an error without a position stays without one.
		Position pos = ei.getPosition();
		/* copy the position */
		if (pos != null)
			pos = new Position(pos.path(), pos.file(), pos.line(), pos.column(),
				pos.endLine(), pos.endColumn(), pos.offset(), pos.endOffset());
		return new HjErrorInfo(ei.getErrorKind(), message, pos);
	}

	/**
	 * Stays the immutable empty list until the first error arrives. Until then getErrorList
	 * returns an empty list that must not be modified.
	 */
	private List<ErrorInfo> errors = Collections.EMPTY_LIST;

	public HJErrorQueue(PrintStream err, int numErrors, String name) {
		super(err, numErrors, name);
	}

	@Override
	public void displayError(ErrorInfo error) {
		if (errors.isEmpty())
			errors = new LinkedList<ErrorInfo>();
		errors.add(error);
		// The list keeps the unmodified error; only the display sees the prefixed message.
		super.displayError(adaptErrorInfo(error));
	}

	public List<ErrorInfo> getErrorList() {
		return errors;
	}

}
