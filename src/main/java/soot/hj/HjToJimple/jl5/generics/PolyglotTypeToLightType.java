/*
 * Builds JVM Signature attribute strings. The type parameters come first, then either the super
 * type and interfaces, or the formals in parentheses with the return type and "^"-prefixed throws;
 * append recurses through arrays, wildcards and generic arguments.
 */
package soot.hj.HjToJimple.jl5.generics;

import java.util.List;

import polyglot.ext.jl5.types.attributes.ClassSignatureAttribute;
import polyglot.ext.jl5.types.attributes.MethodSignatureAttribute;
import polyglot.types.Type;
import soot.hj.tagkit.ClassSignatureTag;
import soot.hj.tagkit.MethodSignatureTag;

/**
 * Turns the generic signatures that the front end reads into the JVM's Signature attribute text,
 * e.g. "<T:Ljava/lang/Number;>Ljava/lang/Object;" for class Box<T extends Number>.
 */
public class PolyglotTypeToLightType {

	public static ClassSignatureTag convertSignature(ClassSignatureAttribute csa) {
		StringBuilder sb = typeParameters(csa.typeVariables());
		// A class without a super type gets Object, as p.Other's "Ljava/lang/Object;" shows.
		if (csa.superType() == null)
			sb.append("Ljava/lang/Object;");
		else
			append(sb, csa.superType());
		for (Type type : csa.interfaces())
			append(sb, type);
		return new ClassSignatureTag(sb.toString());
	}

	public static MethodSignatureTag convertSignature(MethodSignatureAttribute msa) {
		StringBuilder sb = typeParameters(msa.typeVariables()).append('(');
		for (Type type : msa.formalTypes())
			append(sb, type);
		// For each(int[], List<?>) throws E, this gives "([ILjava/util/List<*>;)V^TE;".
		append(sb.append(')'), msa.returnType());
		for (Type type : msa.throwTypes())
			append(sb.append('^'), type);
		return new MethodSignatureTag(sb.toString());
	}

	/** "<T:bound;U:...>", or nothing without type parameters; an unbounded one gets Object. */
	private static StringBuilder typeParameters(List<Type> typeVariables) {
		StringBuilder sb = new StringBuilder();
		if (typeVariables.isEmpty())
			return sb;
		sb.append('<');
		for (Type var : typeVariables) {
			sb.append(var.name()).append(':');
			if (var.arguments().isEmpty())
				sb.append("Ljava/lang/Object;");
			for (Type bound : var.arguments())
				append(bound == var.arguments().get(0) ? sb : sb.append(':'), bound);
		}
		return sb.append('>');
	}

	private static StringBuilder append(StringBuilder sb, Type type) {
		switch (type.kind()) {
		case PRIMITIVE:
			return sb.append(primitiveDescriptor(type.name()));
		case ARRAY:
			return append(sb.append('['), type.base());
		case VARIABLE:
			return sb.append('T').append(type.name()).append(';');
		case WILDCARD:
			if (type.arguments().isEmpty())
				return sb.append('*');
			// A lower bound is marked '-' and an upper bound '+'; List<? super T> becomes
			// "Ljava/util/List<-TT;>;".
			return append(sb.append(type.isLowerBound() ? '-' : '+'), type.arguments().get(0));
		default:
			sb.append('L').append(type.name().replace('.', '/'));
			if (!type.arguments().isEmpty()) {
				sb.append('<');
				for (Type arg : type.arguments())
					append(sb, arg);
				sb.append('>');
			}
			return sb.append(';');
		}
	}

	/**
	 * int, double, byte, char, short and float use their capitalized first letter; boolean and
	 * long need their own letters because B and L belong to byte and class types.
	 */
	private static char primitiveDescriptor(String name) {
		switch (name) {
		case "boolean": return 'Z';
		case "long": return 'J';
		case "void": return 'V';
		default: return Character.toUpperCase(name.charAt(0));
		}
	}
}
