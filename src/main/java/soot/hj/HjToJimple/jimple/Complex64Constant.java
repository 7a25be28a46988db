package soot.hj.HjToJimple.jimple;

import soot.Type;
import soot.jimple.DoubleConstant;

/** A complex64 constant with double real and imaginary parts. */
public class Complex64Constant extends ComplexConstant {

	private Complex64Constant(double real, double imag) {
		super(DoubleConstant.v(real), DoubleConstant.v(imag));
	}

	public static Complex64Constant v(double real, double imag) {
		return new Complex64Constant(real, imag);
	}

	public Type getType() {
		return Complex64Type.v();
	}
}
