/* Stand-in for the Polyglot framework (see README): a node of the AST. */
package polyglot.ast;

public interface Node {
}
