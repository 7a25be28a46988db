/* Stand-in for the Polyglot framework (see README): the generic signature of a class. */
package polyglot.ext.jl5.types.attributes;

import java.util.List;

import polyglot.types.Type;

public class ClassSignatureAttribute {
	private final List<Type> typeVariables;
	private final Type superType;
	private final List<Type> interfaces;

	public ClassSignatureAttribute(List<Type> typeVariables, Type superType, List<Type> interfaces) {
		this.typeVariables = typeVariables;
		this.superType = superType;
		this.interfaces = interfaces;
	}

	public List<Type> typeVariables() {
		return typeVariables;
	}

	public Type superType() {
		return superType;
	}

	public List<Type> interfaces() {
		return interfaces;
	}
}
