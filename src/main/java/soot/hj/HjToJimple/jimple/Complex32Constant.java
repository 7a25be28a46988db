package soot.hj.HjToJimple.jimple;

import soot.Type;
import soot.jimple.FloatConstant;

/** A complex32 constant with float real and imaginary parts. */
public class Complex32Constant extends ComplexConstant {

	private Complex32Constant(float real, float imag) {
		super(FloatConstant.v(real), FloatConstant.v(imag));
	}

	public static Complex32Constant v(float real, float imag) {
		return new Complex32Constant(real, imag);
	}

	public Type getType() {
		return Complex32Type.v();
	}
}
