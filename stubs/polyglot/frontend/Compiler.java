/* Stand-in for the Polyglot framework (see README): parses the declarations of source files. */
package polyglot.frontend;

import java.io.IOException;
import java.util.Collection;

import polyglot.ast.SourceFile;
import polyglot.parse.Parser;
import polyglot.util.ErrorInfo;
import polyglot.util.Position;
import polyglot.util.StdErrorQueue;

public class Compiler {
	private final ExtensionInfo extInfo;
	private final StdErrorQueue errorQueue;

	public Compiler(ExtensionInfo extInfo, StdErrorQueue errorQueue) {
		this.extInfo = extInfo;
		this.errorQueue = errorQueue;
	}

	/** Each file that parses becomes a job of the extension; returns false on any error. */
	public boolean compileFiles(Collection<String> fileNames) {
		for (String fileName : fileNames) {
			try {
				FileSource source = extInfo.sourceLoader().fileSource(fileName);
				SourceFile ast = new Parser(source, extInfo.getOptions(), errorQueue).parse();
				if (ast != null)
					extInfo.jobs.put(source, new Job(source, ast));
			} catch (IOException e) {
				errorQueue.enqueue(ErrorInfo.IO_ERROR, e.getMessage(),
						new Position(fileName, fileName, 0, 0, 0, 0, 0, 0));
			}
		}
		return !errorQueue.hasErrors();
	}

	public StdErrorQueue errorQueue() {
		return errorQueue;
	}

	public ExtensionInfo sourceExtension() {
		return extInfo;
	}
}
