/*
 * Supplies method bodies by handing its stored Polyglot block and formal parameters to the
 * inherited ajbb builder, which creates the Jimple body for the requested method.
 */
package soot.hj.HjToJimple;

import java.util.List;

import polyglot.ast.Block;

import soot.Body;
import soot.SootMethod;
import soot.javaToJimple.PolyglotMethodSource;

public class HjPolyglotMethodSource extends PolyglotMethodSource {

	public HjPolyglotMethodSource() {
	}

	public HjPolyglotMethodSource(Block block, List formals) {
		super(block, formals);
	}

	public Body getBody(final SootMethod sm, String phaseName) {
		return ajbb.createJimpleBody(block, formals, sm);
	}
}
