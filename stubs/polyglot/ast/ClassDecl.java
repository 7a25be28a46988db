/* Stand-in for the Polyglot framework (see README): a class or interface declaration. */
package polyglot.ast;

import polyglot.ext.jl5.types.JL5ClassDef;
import polyglot.util.Position;

public class ClassDecl implements Node {
	private final JL5ClassDef classDef;
	private final Position position;

	public ClassDecl(JL5ClassDef classDef, Position position) {
		this.classDef = classDef;
		this.position = position;
	}

	public JL5ClassDef classDef() {
		return classDef;
	}

	public Position position() {
		return position;
	}

	public String toString() {
		return "class " + classDef.fullName();
	}
}
