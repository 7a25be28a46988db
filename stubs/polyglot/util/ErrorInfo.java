/* Stand-in for the Polyglot framework (see README): one reported error or warning. */
package polyglot.util;

public class ErrorInfo {
	public static final int WARNING = 0;
	public static final int IO_ERROR = 2;
	public static final int SYNTAX_ERROR = 4;

	private final int kind;
	private final String message;
	private final Position position;

	public ErrorInfo(int kind, String message, Position position) {
		this.kind = kind;
		this.message = message;
		this.position = position;
	}

	public int getErrorKind() {
		return kind;
	}

	public String getMessage() {
		return message;
	}

	public Position getPosition() {
		return position;
	}
}
