/* Stand-in for Soot's Java front end (see README): builds a method body from its AST on demand. */
package soot.javaToJimple;

import java.util.List;

import polyglot.ast.Block;
import soot.Body;
import soot.MethodSource;
import soot.PackManager;
import soot.SootMethod;

public class PolyglotMethodSource implements MethodSource {
	protected Block block;
	protected List formals;
	protected AbstractJimpleBodyBuilder ajbb;

	public PolyglotMethodSource() {
	}

	public PolyglotMethodSource(Block block, List formals) {
		this.block = block;
		this.formals = formals;
	}

	public void setJBBFactory(AbstractJBBFactory factory) {
		ajbb = factory.createJimpleBodyBuilder();
	}

	public Body getBody(SootMethod sm, String phaseName) {
		Body body = ajbb.createJimpleBody(block, formals, sm);
		PackManager.v().getPack("jb").apply(body);
		return body;
	}
}
