/* Stand-in for the Polyglot framework (see README): a qualified name. */
package polyglot.types;

public class QName {
	private final String name;

	private QName(String name) {
		this.name = name;
	}

	public static QName make(String name) {
		return new QName(name);
	}

	public String toString() {
		return name;
	}
}
