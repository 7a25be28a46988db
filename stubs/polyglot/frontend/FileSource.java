/* Stand-in for the Polyglot framework (see README): a source read from a file. */
package polyglot.frontend;

import java.io.File;

public class FileSource extends Source {
	public FileSource(File file) {
		super(file);
	}
}
