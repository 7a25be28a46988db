package soot.hj.HjToJimple.jimple.factory;

import soot.Scene;
import soot.SootClass;

/** The classes of the HJ runtime that translated code uses, loaded into the Scene. */
public class HjClassFactory {

	public static SootClass hjLangFuture() {
		return load("hj.lang.Future");
	}

	public static SootClass hjWshFuture() {
		return load("hj.runtime.wsh.WshFuture");
	}

	public static SootClass hjLangPhaser() {
		return load("hj.lang.Phaser");
	}

	public static SootClass hjLangPhaserAbst() {
		return load("hj.lang.AbstractPhaser");
	}

	public static SootClass hjWshPhaser() {
		return load("hj.runtime.wsh.WshPhaser");
	}

	/** Whether child is parent or one of its subclasses. */
	public static boolean isAssignableFrom(SootClass parent, SootClass child) {
		for (SootClass c = child; c != null; c = c.hasSuperclass() ? c.getSuperclass() : null) {
			if (c == parent)
				return true;
		}
		return false;
	}

	private static SootClass load(String name) {
		return Scene.v().forceResolve(name, SootClass.SIGNATURES);
	}
}
