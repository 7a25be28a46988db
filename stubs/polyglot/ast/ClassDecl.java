/* Stand-in for the Polyglot framework (see README): a class or interface declaration. */
package polyglot.ast;

import polyglot.ext.jl5.types.JL5ClassDef;

public class ClassDecl implements Node {
	private final JL5ClassDef classDef;

	public ClassDecl(JL5ClassDef classDef) {
		this.classDef = classDef;
	}

	public JL5ClassDef classDef() {
		return classDef;
	}

	public String toString() {
		return "class " + classDef.fullName();
	}
}
