/* Stand-in for the Soot front end's factory (see README): Soot types of Polyglot types. */
package soot.factory;

import java.util.ArrayList;
import java.util.List;

import polyglot.ast.Call;
import soot.BooleanType;
import soot.ByteType;
import soot.CharType;
import soot.DoubleType;
import soot.FloatType;
import soot.IntType;
import soot.LongType;
import soot.RefType;
import soot.ShortType;
import soot.Type;
import soot.VoidType;

/**
 * Maps a Polyglot type to a Soot type: primitives by name, with unknown names giving void, arrays
 * by element, type variables by first bound, others as class references.
 */
public class SootType {
	private static final SootType instance = new SootType();

	public static SootType v() {
		return instance;
	}

	/** Type variables become the type of their first bound, or java.lang.Object. */
	public Type getSootType(polyglot.types.Type type) {
		switch (type.kind()) {
		case PRIMITIVE:
			switch (type.name()) {
			case "boolean": return BooleanType.v();
			case "byte": return ByteType.v();
			case "char": return CharType.v();
			case "short": return ShortType.v();
			case "int": return IntType.v();
			case "long": return LongType.v();
			case "float": return FloatType.v();
			case "double": return DoubleType.v();
			default: return VoidType.v();
			}
		case ARRAY:
			return getSootType(type.base()).makeArrayType();
		case VARIABLE:
			return type.arguments().isEmpty() ? RefType.v("java.lang.Object")
					: getSootType(type.arguments().get(0));
		default:
			return RefType.v(type.name());
		}
	}

	public List<Type> getSootParamsTypes(Call call) {
		List<Type> types = new ArrayList<Type>();
		for (polyglot.types.Type type : call.methodInstance().formalTypes())
			types.add(getSootType(type));
		return types;
	}
}
