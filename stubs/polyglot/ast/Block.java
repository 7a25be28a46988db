/* Stand-in for the Polyglot framework (see README): a method body, kept as its source text. */
package polyglot.ast;

public class Block implements Node {
	private final String text;

	public Block(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
