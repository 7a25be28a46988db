package soot.hj.options;

import soot.Singletons;
import soot.hj.HjSingletons;

/** The HJ compiler's own options, beside Soot's. */
public class HjOptions {
	private boolean hjVerbose = false;

	public HjOptions(Singletons.Global g) {
	}

	public static HjOptions v() {
		return HjSingletons.v().soot_hj_options_HjOptions();
	}

	/** -hj-verbose: print the ASTs read and each call that a translator rewrites. */
	public boolean hjVerbose() {
		return hjVerbose;
	}

	public void setHjVerbose(boolean setting) {
		hjVerbose = setting;
	}
}
