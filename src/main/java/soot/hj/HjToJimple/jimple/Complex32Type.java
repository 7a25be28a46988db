package soot.hj.HjToJimple.jimple;

import soot.Singletons;
import soot.PrimType;
import soot.hj.HjSingletons;

/** The HJ type complex32, a complex number of two float parts. */
public class Complex32Type extends PrimType {

	public Complex32Type(Singletons.Global g) {
	}

	public static Complex32Type v() {
		return HjSingletons.v().soot_hj_HjToJimple_jimple_Complex32Type();
	}

	public String toString() {
		return "complex32";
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
