/* Stand-in for the Polyglot framework (see README): a method body, kept as its source text. */
package polyglot.ast;

import polyglot.util.Position;

public class Block implements Node {
	private final String text;
	private final Position position;

	public Block(String text, Position position) {
		this.text = text;
		this.position = position;
	}

	public String text() {
		return text;
	}

	public Position position() {
		return position;
	}
}
