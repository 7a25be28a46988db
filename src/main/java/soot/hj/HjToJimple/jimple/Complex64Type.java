package soot.hj.HjToJimple.jimple;

import soot.Singletons;
import soot.PrimType;
import soot.hj.HjSingletons;

/** The HJ type complex64, a complex number of two double parts. */
public class Complex64Type extends PrimType {

	public Complex64Type(Singletons.Global g) {
	}

	public static Complex64Type v() {
		return HjSingletons.v().soot_hj_HjToJimple_jimple_Complex64Type();
	}

	public String toString() {
		return "complex64";
	}

	public String getTypeAsString() {
		return toString();
	}

	/** No Java class stands behind an HJ complex type. */
	public Class<?> getJavaBoxedType() {
		return null;
	}

	public Class<?> getJavaPrimitiveType() {
		return null;
	}
}
