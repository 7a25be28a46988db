/* Stand-in for the Polyglot framework (see README): a source file to compile. */
package polyglot.frontend;

import java.io.File;

public class Source {
	private final File file;

	protected Source(File file) {
		this.file = file;
	}

	public File file() {
		return file;
	}

	public String name() {
		return file.getName();
	}

	public String path() {
		return file.getPath();
	}
}
