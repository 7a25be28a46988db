/* Stand-in for the Polyglot framework (see README): the target of a field access. */
package polyglot.ast;

import polyglot.types.Type;

public class Receiver implements Node {
	private final Type type;

	public Receiver(Type type) {
		this.type = type;
	}

	public Type type() {
		return type;
	}
}
