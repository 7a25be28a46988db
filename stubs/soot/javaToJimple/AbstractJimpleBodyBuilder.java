/* Stand-in for Soot's Java front end (see README): translates a method's AST into Jimple. */
package soot.javaToJimple;

import java.util.List;

import polyglot.ast.Block;
import soot.SootMethod;
import soot.jimple.JimpleBody;

public abstract class AbstractJimpleBodyBuilder {
	public abstract JimpleBody createJimpleBody(Block block, List formals, SootMethod sootMethod);
}
