/* Stand-in for the Polyglot framework (see README): a language extension's settings and jobs. */
package polyglot.frontend;

import java.util.HashMap;
import java.util.Map;

import polyglot.main.Options;

public abstract class ExtensionInfo {
	private final Options options = new Options();
	private SourceLoader sourceLoader;
	/** The jobs of the sources compiled without errors. */
	protected final Map<Source, Job> jobs = new HashMap<Source, Job>();

	public abstract String compilerName();

	public Options getOptions() {
		return options;
	}

	public SourceLoader sourceLoader() {
		if (sourceLoader == null)
			sourceLoader = new SourceLoader(options);
		return sourceLoader;
	}
}
