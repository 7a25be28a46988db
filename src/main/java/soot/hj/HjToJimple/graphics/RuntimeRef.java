package soot.hj.HjToJimple.graphics;

import soot.Scene;
import soot.SootClass;
import soot.SootMethod;

/** The methods of the Dynamic Computation Graph runtime that instrumented code calls. */
public class RuntimeRef {
	public static SootMethod dcgInit;
	public static SootMethod dcgEnd;
	public static SootMethod dcgStartFinish;
	public static SootMethod dcgEndFinish;
	public static SootMethod dcgStartAsync;
	public static SootMethod dcgEndAsync;

	/** Loads the runtime class into the Scene and looks its methods up. */
	public static void initReferences() {
		SootClass dcg = Scene.v().forceResolve("hj.runtime.dcg.Dcg", SootClass.SIGNATURES);
		dcgInit = dcg.getMethodByName("dcgInit");
		dcgEnd = dcg.getMethodByName("dcgEnd");
		dcgStartFinish = dcg.getMethodByName("dcgStartFinish");
		dcgEndFinish = dcg.getMethodByName("dcgEndFinish");
		dcgStartAsync = dcg.getMethodByName("dcgStartAsync");
		dcgEndAsync = dcg.getMethodByName("dcgEndAsync");
	}
}
