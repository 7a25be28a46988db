/* Stand-in for the Polyglot framework (see README): a declared class or interface. */
package polyglot.ext.jl5.types;

import java.util.List;

import polyglot.ext.jl5.types.attributes.ClassSignatureAttribute;
import polyglot.types.FieldInstance;
import polyglot.types.Type;

public class JL5ClassDef {
	private final String fullName;
	private final int flags;
	private final List<Type> typeVariables;
	private final Type superType;
	private final List<Type> interfaces;
	private final List<FieldInstance> fields;
	private final List<JL5MethodDef> constructors;
	private final List<JL5MethodDef> methods;

	/** superType is null where none is written. */
	public JL5ClassDef(String fullName, int flags, List<Type> typeVariables, Type superType,
			List<Type> interfaces, List<FieldInstance> fields, List<JL5MethodDef> constructors,
			List<JL5MethodDef> methods) {
		this.fullName = fullName;
		this.flags = flags;
		this.typeVariables = typeVariables;
		this.superType = superType;
		this.interfaces = interfaces;
		this.fields = fields;
		this.constructors = constructors;
		this.methods = methods;
	}

	public String fullName() {
		return fullName;
	}

	/** Modifiers as java.lang.reflect.Modifier bits, INTERFACE for an interface. */
	public int flags() {
		// An int here, whereas Polyglot's class definitions return their modifiers as a Flags
		// object.
		return flags;
	}

	public Type superType() {
		return superType;
	}

	public List<Type> interfaces() {
		return interfaces;
	}

	public List<FieldInstance> fields() {
		return fields;
	}

	public List<JL5MethodDef> constructors() {
		return constructors;
	}

	public List<JL5MethodDef> methods() {
		return methods;
	}

	public ClassSignatureAttribute getSignatureAttr() {
		return new ClassSignatureAttribute(typeVariables, superType, interfaces);
	}
}
