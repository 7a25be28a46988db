/* Stand-in for the Polyglot framework (see README): a field access expression. */
package polyglot.ast;

import polyglot.types.FieldInstance;

public class Field implements Node {
	private final Receiver target;
	private final FieldInstance fieldInstance;

	public Field(Receiver target, FieldInstance fieldInstance) {
		this.target = target;
		this.fieldInstance = fieldInstance;
	}

	public String name() {
		return fieldInstance.name();
	}

	public Receiver target() {
		return target;
	}

	public FieldInstance fieldInstance() {
		return fieldInstance;
	}
}
