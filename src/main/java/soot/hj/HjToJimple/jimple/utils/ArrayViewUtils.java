package soot.hj.HjToJimple.jimple.utils;

import soot.ArrayType;
import soot.Type;
import soot.hj.HjToJimple.jimple.ext.complex.ComplexUtils;

public class ArrayViewUtils {

	/** An array view has its array's type: complex when the elements are. */
	public static boolean isComplexArrayView(Type type) {
		return type instanceof ArrayType && ComplexUtils.isComplex((ArrayType) type);
	}
}
