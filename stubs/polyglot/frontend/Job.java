/* Stand-in for the Polyglot framework (see README): a compiled source and its AST. */
package polyglot.frontend;

import polyglot.ast.Node;

public class Job {
	private final Source source;
	private final Node ast;

	public Job(Source source, Node ast) {
		this.source = source;
		this.ast = ast;
	}

	public Source source() {
		return source;
	}

	public Node ast() {
		return ast;
	}
}
