package soot.hj.util;

import soot.Modifier;
import soot.SootMethod;
import soot.factory.SootType;

public class TypeUtils {
	private static final TypeUtils typeUtils = new TypeUtils();

	public static TypeUtils v() {
		return typeUtils;
	}

	/** Soot's quoted text of the type, as in a method's subsignature, e.g. "java.lang.String". */
	public String polyglotToSootStringType(polyglot.types.Type type) {
		return SootType.v().getSootType(type).toQuotedString();
	}

	/** Synthetic by its modifiers or by a SyntheticTag. */
	public boolean isSynthetic(SootMethod method) {
		return Modifier.isSynthetic(method.getModifiers()) || method.hasTag("SyntheticTag");
	}
}
