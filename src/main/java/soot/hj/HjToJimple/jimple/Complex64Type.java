package soot.hj.HjToJimple.jimple;

import soot.Singletons;
import soot.Type;
import soot.hj.HjSingletons;

/** The HJ type complex64, a complex number of two double parts. */
public class Complex64Type extends Type {

	public Complex64Type(Singletons.Global g) {
	}

	public static Complex64Type v() {
		return HjSingletons.v().soot_hj_HjToJimple_jimple_Complex64Type();
	}

	public String toString() {
		return "complex64";
	}
}
