/*
 * Replaces phaser doWait calls with cooperative waits in every concrete method of every
 * application class. A virtual call to a method named doWait, declared on a class assignable to
 * the HJ phaser class, is expanded into four statements. First the receiver is copied into a
 * phaser-typed local, and its underlying phaser is fetched with getPhaser. That phaser is then
 * cast to the wsh phaser class, and doCooperativeWait is called on it. Only bare invoke statements
 * are handled; a doWait whose result is assigned stops the transform with a RuntimeException.
 */
package soot.hj.HjToJimple.jimple.ext.cooperative;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import soot.Body;
import soot.Local;
import soot.Scene;
import soot.SceneTransformer;
import soot.Singletons;
import soot.SootClass;
import soot.SootMethod;
import soot.Value;
import soot.ValueBox;
import soot.hj.HjSingletons;
import soot.hj.HjToJimple.jimple.factory.HjClassFactory;
import soot.hj.HjToJimple.jimple.utils.StmtUtils;
import soot.hj.options.HjOptions;
import soot.jimple.AssignStmt;
import soot.jimple.CastExpr;
import soot.jimple.InvokeExpr;
import soot.jimple.InvokeStmt;
import soot.jimple.Jimple;
import soot.jimple.Stmt;
import soot.jimple.VirtualInvokeExpr;

public class HjCooperativePhaserWaitTranslator extends SceneTransformer{

	public static HjCooperativePhaserWaitTranslator v() {
		return HjSingletons.v().soot_hj_HjToJimple_jimple_ext_cooperative_HjCooperativePhaserWaitTranslator();
	}

	public HjCooperativePhaserWaitTranslator(Singletons.Global g) {}

	@Override
	protected void internalTransform(String phaseName, Map opts) {
		for (SootClass appClass : Scene.v().getApplicationClasses()) {
			for (SootMethod sootMethod : appClass.getMethods()) {
				// Abstract and native methods have no body, so they are skipped.
				if (!sootMethod.isConcrete())
					continue;

				internalBodyTransform(sootMethod.retrieveActiveBody(), phaseName, opts);
			}
		}
	}

	protected void internalBodyTransform(Body body, String phaseName,
			Map opts) {
		
		// The snapshot is needed because replaceStmt changes the unit chain during the walk.
		Iterator stmtIt = body.getUnits().snapshotIterator();
		
		while (stmtIt.hasNext()) {
			Stmt stmt = (Stmt) stmtIt.next();

			if (stmt.containsInvokeExpr()) {
				handleInvoke(body, stmt);
			}
		}
	}
	
	protected void handleInvoke(Body body, Stmt stmt) {
		InvokeExpr invokeExpr = stmt.getInvokeExpr();

		if (isInvokeOnPhaserWait(invokeExpr)) {
			if (HjOptions.v().hjVerbose()) {
				System.out.println("Transforming phaser.doWait call [" + invokeExpr + "] in " + body.getMethod());
			}

			VirtualInvokeExpr virtualInvokeExpr = (VirtualInvokeExpr) invokeExpr;

			// The rewrite emits a bare call with no result, so only the InvokeStmt shape is
			// accepted.
			if (stmt instanceof InvokeStmt) {
				InvokeStmt invokeStmt = (InvokeStmt) stmt;
				invokeWithoutReturn(virtualInvokeExpr, body, invokeStmt);
			}
			else {
				throw new RuntimeException("Unsupported phaser.doWait() stmt: " + stmt);
			}
		}
	}

	protected boolean isInvokeOnPhaserWait(InvokeExpr invokeExpr) {
		if (invokeExpr instanceof VirtualInvokeExpr) {
			SootMethod sootMethod = invokeExpr.getMethod();
			SootClass baseClass = sootMethod.getDeclaringClass();

			SootClass hjLangPhaserClass = HjClassFactory.hjLangPhaser();
			
			if (HjClassFactory.isAssignableFrom(hjLangPhaserClass, baseClass)
					&& "doWait".equals(sootMethod.getName())) {
				return true;
			}
		}
		
		return false;
	}
	
	protected void invokeWithoutReturn(VirtualInvokeExpr invokeExpr, Body body, InvokeStmt stmt) {
		List<Stmt> newStmtList = new LinkedList<Stmt>();
		
		ValueBox invokeExprBox = invokeExpr.getBaseBox();
		// The base's printed form prefixes all three new locals; for example, a base "r1" yields
		// r1_phaser1, r1_phaser2a and r1_phaser2b.
		String myExprName = invokeExprBox.getValue().toString();
		
		/* phaser1 <- base of the doWait call   */

		SootClass hjLangPhaserClass = HjClassFactory.hjLangPhaser();
		String newLocalName1 = myExprName + "_phaser1";
		Local phaserLocal1 = Jimple.v().newLocal(newLocalName1, hjLangPhaserClass.getType());
		body.getLocals().add(phaserLocal1);
		
		Value invokeExprBase = invokeExpr.getBase();
		// The base is copied without a cast into a local typed as the HJ phaser class, and that
		// local becomes getPhaser's receiver.
		AssignStmt newLocalAssignStmt1 = Jimple.v().newAssignStmt(phaserLocal1, invokeExprBase);
		newStmtList.add(newLocalAssignStmt1);
		
		/* phaser2a <- phaser1.getPhaser()   */
		
		SootClass hjPhaserAbstClass = HjClassFactory.hjLangPhaserAbst();
		String newLocalName2a = myExprName + "_phaser2a";
		Local phaserAbstLocal2a = Jimple.v().newLocal(newLocalName2a, hjPhaserAbstClass.getType());
		body.getLocals().add(phaserAbstLocal2a);
		
		// getPhaser is resolved with an empty parameter list, and its result is stored in a local
		// typed as the abstract phaser class.
		SootMethod getPhaserAbstMethod = hjLangPhaserClass.getMethod("getPhaser", Collections.emptyList());
		VirtualInvokeExpr virtualInvokeExpr2a = Jimple.v().newVirtualInvokeExpr(phaserLocal1, getPhaserAbstMethod.makeRef(), Collections.emptyList());

		AssignStmt newLocalAssignStmt2a = Jimple.v().newAssignStmt(phaserAbstLocal2a, virtualInvokeExpr2a);
		newStmtList.add(newLocalAssignStmt2a);
		
		/* phaser2b <- cast phaser2a to wsh phaser   */

		SootClass wshPhaserClass = HjClassFactory.hjWshPhaser();
		String newLocalName2b = myExprName + "_phaser2b";
		Local wshPhaserLocal2b = Jimple.v().newLocal(newLocalName2b, wshPhaserClass.getType());
		body.getLocals().add(wshPhaserLocal2b);
		
		// The cast narrows the abstract phaser to the wsh phaser class so that doCooperativeWait
		// can be resolved on it. A phaser of any other runtime class makes this cast throw
		// ClassCastException when the code runs.
		CastExpr castExpr2b = Jimple.v().newCastExpr(phaserAbstLocal2a, wshPhaserLocal2b.getType());
		AssignStmt newLocalAssignStmt2b = Jimple.v().newAssignStmt(wshPhaserLocal2b, castExpr2b);
		newStmtList.add(newLocalAssignStmt2b);
		
		/* call phaser2b.doCooperativeWait() */ 
		
		SootMethod phaserCoopWaitMethod = wshPhaserClass.getMethod("doCooperativeWait", Collections.emptyList());
		// doCooperativeWait is resolved with no parameters and invoked with no arguments.
		VirtualInvokeExpr virtualInvokeExpr = Jimple.v().newVirtualInvokeExpr(wshPhaserLocal2b, phaserCoopWaitMethod.makeRef(), Collections.emptyList());

		InvokeStmt newInvokeStmt = Jimple.v().newInvokeStmt(virtualInvokeExpr);
		newStmtList.add(newInvokeStmt);
		
		// The single doWait statement becomes the four statements built above, kept in order.
		StmtUtils.replaceStmt(body, stmt, newStmtList);
	}
}
