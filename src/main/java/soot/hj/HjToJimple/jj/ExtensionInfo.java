package soot.hj.HjToJimple.jj;

import polyglot.frontend.Job;
import polyglot.frontend.Source;

/**
 * Plain stand-in (see README) for the HJ language extension of Polyglot: the HJ grammar and
 * passes are not here; sources are read by the stand-in Polyglot's declaration parser.
 */
public class ExtensionInfo extends polyglot.frontend.ExtensionInfo {

	public String compilerName() {
		return "hjc";
	}

	/** The job of a source compiled without errors, or null. */
	public Job getCompletedJob(Source source) {
		return jobs.get(source);
	}
}
