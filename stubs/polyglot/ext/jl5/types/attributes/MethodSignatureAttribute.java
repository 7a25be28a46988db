/* Stand-in for the Polyglot framework (see README): the generic signature of a method. */
package polyglot.ext.jl5.types.attributes;

import java.util.List;

import polyglot.types.Type;

public class MethodSignatureAttribute {
	private final List<Type> typeVariables;
	private final List<Type> formalTypes;
	private final Type returnType;
	private final List<Type> throwTypes;

	public MethodSignatureAttribute(List<Type> typeVariables, List<Type> formalTypes,
			Type returnType, List<Type> throwTypes) {
		this.typeVariables = typeVariables;
		this.formalTypes = formalTypes;
		this.returnType = returnType;
		this.throwTypes = throwTypes;
	}

	public List<Type> typeVariables() {
		return typeVariables;
	}

	public List<Type> formalTypes() {
		return formalTypes;
	}

	public Type returnType() {
		return returnType;
	}

	public List<Type> throwTypes() {
		return throwTypes;
	}
}
