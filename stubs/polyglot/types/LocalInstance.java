/* Stand-in for the Polyglot framework (see README): a local variable or formal parameter. */
package polyglot.types;

public class LocalInstance {
	private final Type type;
	private final String name;

	public LocalInstance(Type type, String name) {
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
