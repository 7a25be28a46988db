package soot.hj.HjToJimple.jimple;

import soot.Singletons;
import soot.Type;
import soot.hj.HjSingletons;

/** The HJ type complex32, a complex number of two float parts. */
public class Complex32Type extends Type {

	public Complex32Type(Singletons.Global g) {
	}

	public static Complex32Type v() {
		return HjSingletons.v().soot_hj_HjToJimple_jimple_Complex32Type();
	}

	public String toString() {
		return "complex32";
	}
}
