/* Stand-in for the Polyglot framework (see README): a declared method or constructor. */
package polyglot.ext.jl5.types;

import java.util.List;

import polyglot.ast.Block;
import polyglot.ext.jl5.types.attributes.MethodSignatureAttribute;
import polyglot.types.LocalInstance;
import polyglot.types.MethodInstance;
import polyglot.types.Type;

public class JL5MethodDef {
	private final MethodInstance instance;
	private final List<Type> typeVariables;
	private final List<LocalInstance> formals;
	private final Block body;

	/** body is null for a method without one (abstract, native, in an interface). */
	public JL5MethodDef(MethodInstance instance, List<Type> typeVariables, List<LocalInstance> formals, Block body) {
		this.instance = instance;
		this.typeVariables = typeVariables;
		this.formals = formals;
		this.body = body;
	}

	public MethodInstance asInstance() {
		return instance;
	}

	public List<LocalInstance> formals() {
		return formals;
	}

	public Block body() {
		return body;
	}

	public MethodSignatureAttribute getSignatureAttr() {
		return new MethodSignatureAttribute(typeVariables, instance.formalTypes(),
				instance.returnType(), instance.throwTypes());
	}
}
