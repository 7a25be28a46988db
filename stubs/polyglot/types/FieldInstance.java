/* Stand-in for the Polyglot framework (see README): a field's name, type and modifiers. */
package polyglot.types;

public class FieldInstance {
	private final int flags;
	private final Type type;
	private final String name;

	public FieldInstance(int flags, Type type, String name) {
		this.flags = flags;
		this.type = type;
		this.name = name;
	}

	/** Modifiers as java.lang.reflect.Modifier bits. */
	public int flags() {
		return flags;
	}

	public Type type() {
		return type;
	}

	public String name() {
		return name;
	}
}
