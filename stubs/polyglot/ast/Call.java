/* Stand-in for the Polyglot framework (see README): a method call expression. */
package polyglot.ast;

import polyglot.types.MethodInstance;

public class Call implements Node {
	private final MethodInstance methodInstance;

	public Call(MethodInstance methodInstance) {
		this.methodInstance = methodInstance;
	}

	public String name() {
		return methodInstance.name();
	}

	public MethodInstance methodInstance() {
		return methodInstance;
	}
}
