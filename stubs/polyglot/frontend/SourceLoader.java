/* Stand-in for the Polyglot framework (see README): finds source files; one object a file. */
package polyglot.frontend;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import polyglot.main.Options;
import polyglot.types.QName;

public class SourceLoader {
	private final Options options;
	private final Map<File, FileSource> sources = new HashMap<File, FileSource>();

	public SourceLoader(Options options) {
		this.options = options;
	}

	public FileSource fileSource(String fileName) throws IOException {
		File file = new File(fileName).getCanonicalFile();
		if (!file.isFile())
			throw new IOException("File not found: " + fileName);
		return sources.computeIfAbsent(file, FileSource::new);
	}

	/** The source of a top-level class in the source path, or null. */
	public FileSource classSource(QName name) {
		for (File dir : options.source_path) {
			for (String ext : options.source_ext) {
				File file = new File(dir, name.toString().replace('.', File.separatorChar) + "." + ext);
				try {
					if (file.isFile())
						return fileSource(file.getPath());
				} catch (IOException e) {
					// not readable here, go on with the next directory
				}
			}
		}
		return null;
	}
}
