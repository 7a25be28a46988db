/* Stand-in for the Polyglot framework (see README): a method or constructor's signature. */
package polyglot.types;

import java.util.List;

public class MethodInstance {
	private final Type container;
	private final int flags;
	private final Type returnType;
	private final String name;
	private final List<Type> formalTypes;
	private final List<Type> throwTypes;

	public MethodInstance(Type container, int flags, Type returnType, String name,
			List<Type> formalTypes, List<Type> throwTypes) {
		this.container = container;
		this.flags = flags;
		this.returnType = returnType;
		this.name = name;
		this.formalTypes = formalTypes;
		this.throwTypes = throwTypes;
	}

	public Type container() {
		return container;
	}

	/** Modifiers as java.lang.reflect.Modifier bits. */
	public int flags() {
		// Returned as an int here, whereas Polyglot's MethodInstance returns a Flags object.
		return flags;
	}

	public Type returnType() {
		return returnType;
	}

	public String name() {
		return name;
	}

	public List<Type> formalTypes() {
		return formalTypes;
	}

	public List<Type> throwTypes() {
		return throwTypes;
	}
}
