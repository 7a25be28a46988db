/*
 * Classifies Soot types, values and constants as 32- or 64-bit complex, and maps a complex type to
 * its floating-point component type. The overloads taking a Value or an ArrayType reduce to the
 * Type-based checks.
 */
package soot.hj.HjToJimple.jimple.ext.complex;

import soot.ArrayType;
import soot.DoubleType;
import soot.FloatType;
import soot.Type;
import soot.Value;
import soot.hj.HjToJimple.jimple.Complex32Constant;
import soot.hj.HjToJimple.jimple.Complex32Type;
import soot.hj.HjToJimple.jimple.Complex64Constant;
import soot.hj.HjToJimple.jimple.Complex64Type;
import soot.hj.HjToJimple.jimple.HjArrayViewConstructor;
import soot.hj.HjToJimple.jimple.utils.ArrayViewUtils;

public class ComplexUtils {
	public static boolean isComplex(Type type) {
		return isComplex32Type(type) || isComplex64Type(type);
	}
	
	public static boolean isComplex64Type(Type type) {
		return type instanceof Complex64Type;
	}
	
	public static boolean isComplex32Type(Type type) {
		return type instanceof Complex32Type;
	}
	
	public static boolean isComplexConstant(Value v) {
		return isComplex32Constant(v) || isComplex64Constant(v);
	}
	
	public static boolean isComplex32Constant(Value v) {
		return v instanceof Complex32Constant;
	}
	
	public static boolean isComplex64Constant(Value v) {
		return v instanceof Complex64Constant;
	}
	
	public static boolean isComplex(Value value) {
		return isComplex(value.getType());
	}
	
	/**
	 * Soot's ArrayType.baseType is the innermost element type, so this holds for a complex element
	 * at any dimension count. For example, a two-dimensional Complex64 array yields true.
	 */
	public static boolean isComplex(ArrayType arrayType) {
		return isComplex(arrayType.baseType);
	}
	
	public static boolean isComplexArrayView(HjArrayViewConstructor arrayType) {
		return isComplexArrayView(arrayType.getType());
	}
	
	/**
	 * Array views are judged by ArrayViewUtils, not by the instanceof checks above.
	 */
	public static boolean isComplexArrayView(Type type) {
		return ArrayViewUtils.isComplexArrayView(type);
	}
	
	/**
	 * Complex32 maps to float and Complex64 to double. Any other type, including an ArrayType
	 * passed as a plain Type, throws a RuntimeException rather than returning null.
	 */
	public static Type getComplexBaseType(Type complexType) {
		if (isComplex32Type(complexType)) {
			return FloatType.v();
		}
		else if (isComplex64Type(complexType)) {
			return DoubleType.v();
		}
		
		throw new RuntimeException("Trying to get complex base type from non complex type: " + complexType);
	}
	
	public static Type getComplexBaseType(Value value) {
		return getComplexBaseType(value.getType());
	}
	
	/**
	 * Uses the element base type, so a Complex32 array of any dimension gives float.
	 */
	public static Type getComplexBaseType(ArrayType complexType) {
		return getComplexBaseType(complexType.baseType);
	}
}
