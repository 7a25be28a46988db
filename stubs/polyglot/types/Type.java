/* Stand-in for the Polyglot framework (see README): a Java type as written in a declaration. */
package polyglot.types;

import java.util.ArrayList;
import java.util.List;

public class Type {
	public enum Kind {
		PRIMITIVE, CLASS, ARRAY, VARIABLE, WILDCARD
	}

	private final Kind kind;
	private final String name;
	private final List<Type> arguments;
	private final Type base;
	private final boolean lowerBound;

	private Type(Kind kind, String name, List<Type> arguments, Type base, boolean lowerBound) {
		this.kind = kind;
		this.name = name;
		this.arguments = arguments;
		this.base = base;
		this.lowerBound = lowerBound;
	}

	public static Type primitive(String name) {
		return new Type(Kind.PRIMITIVE, name, new ArrayList<Type>(), null, false);
	}

	/** A class or interface by its qualified name (nested classes with '$'), with type arguments. */
	public static Type classType(String name, List<Type> arguments) {
		return new Type(Kind.CLASS, name, arguments, null, false);
	}

	public static Type array(Type base) {
		return new Type(Kind.ARRAY, base + "[]", new ArrayList<Type>(), base, false);
	}

	/** A type variable; its bounds are added to arguments() once they are read. */
	public static Type variable(String name) {
		return new Type(Kind.VARIABLE, name, new ArrayList<Type>(), null, false);
	}

	/** "?" when bound is null, else "? extends bound" or, with lowerBound, "? super bound". */
	public static Type wildcard(Type bound, boolean lowerBound) {
		List<Type> bounds = new ArrayList<Type>();
		if (bound != null)
			bounds.add(bound);
		return new Type(Kind.WILDCARD, "?", bounds, null, lowerBound);
	}

	public Kind kind() {
		return kind;
	}

	public String name() {
		return name;
	}

	/** Type arguments of a class, bounds of a variable, the bound of a wildcard. */
	public List<Type> arguments() {
		return arguments;
	}

	/** The element type of an array. */
	public Type base() {
		return base;
	}

	public boolean isLowerBound() {
		return lowerBound;
	}

	public String toString() {
		if (kind == Kind.WILDCARD && !arguments.isEmpty())
			return "? " + (lowerBound ? "super " : "extends ") + arguments.get(0);
		if (kind != Kind.CLASS || arguments.isEmpty())
			return name;
		StringBuilder sb = new StringBuilder(name).append('<');
		for (int i = 0; i < arguments.size(); i++)
			sb.append(i == 0 ? "" : ",").append(arguments.get(i));
		return sb.append('>').toString();
	}
}
