/* Stand-in for the Polyglot framework (see README): a formal parameter. */
package polyglot.ast;

import polyglot.types.Type;

public class Formal implements Node {
	private final Type type;
	private final String name;

	public Formal(Type type, String name) {
		this.type = type;
		this.name = name;
	}

	public Type type() {
		return type;
	}

	public String name() {
		return name;
	}
}
