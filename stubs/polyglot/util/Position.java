/* Stand-in for the Polyglot framework (see README): a place in a source file. */
package polyglot.util;

/**
 * Holds a source span's path, file, start and end line, column and offset; printed as
 * file:line:column.
 */
public class Position {
	private final String path;
	private final String file;
	private final int line;
	private final int column;
	private final int endLine;
	private final int endColumn;
	private final int offset;
	private final int endOffset;

	public Position(String path, String file, int line, int column, int endLine,
			int endColumn, int offset, int endOffset) {
		this.path = path;
		this.file = file;
		this.line = line;
		this.column = column;
		this.endLine = endLine;
		this.endColumn = endColumn;
		this.offset = offset;
		this.endOffset = endOffset;
	}

	public String path() {
		return path;
	}

	public String file() {
		return file;
	}

	public int line() {
		return line;
	}

	public int column() {
		return column;
	}

	public int endLine() {
		return endLine;
	}

	public int endColumn() {
		return endColumn;
	}

	public int offset() {
		return offset;
	}

	public int endOffset() {
		return endOffset;
	}

	public String toString() {
		return file + ":" + line + ":" + column;
	}
}
