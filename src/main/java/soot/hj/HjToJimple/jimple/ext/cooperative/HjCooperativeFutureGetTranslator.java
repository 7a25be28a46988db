/*
 * Replaces future get calls with cooperative pausableGet calls in every concrete method of every
 * application class. A virtual call to a method named get, declared on a class assignable to the
 * HJ future class, is rewritten into two statements. The receiver is first cast into a new
 * wsh-future local, and pausableGet's result is then assigned to the original left-hand side. Only
 * assignment statements are handled; a get whose result is discarded stops the transform with a
 * RuntimeException.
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
import soot.hj.HjSingletons;
import soot.hj.HjToJimple.jimple.factory.HjClassFactory;
import soot.hj.HjToJimple.jimple.utils.StmtUtils;
import soot.hj.options.HjOptions;
import soot.jimple.AssignStmt;
import soot.jimple.CastExpr;
import soot.jimple.InvokeExpr;
import soot.jimple.Jimple;
import soot.jimple.Stmt;
import soot.jimple.VirtualInvokeExpr;

public class HjCooperativeFutureGetTranslator extends SceneTransformer {

	public static HjCooperativeFutureGetTranslator v() {
		return HjSingletons.v().soot_hj_HjToJimple_jimple_ext_cooperative_HjCooperativeFutureGetTranslator();
	}

	public HjCooperativeFutureGetTranslator(Singletons.Global g) {}

	@Override
	protected void internalTransform(String phaseName, Map opts) {
		for (SootClass appClass : Scene.v().getApplicationClasses()) {
			for (SootMethod sootMethod : appClass.getMethods()) {
				// Abstract and native methods have no body to retrieve, so they are skipped.
				if (!sootMethod.isConcrete())
					continue;

				internalBodyTransform(sootMethod.retrieveActiveBody(), phaseName, opts);
			}
		}
	}

	protected void internalBodyTransform(Body body, String phaseName,
			Map opts) {
		
		// The snapshot is needed because replaceStmt alters the unit chain while this loop walks
		// it.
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

		// The VirtualInvokeExpr cast below relies on this check, which accepts only virtual
		// invokes.
		if (isInvokeOnFutureGet(invokeExpr)) {
			if (HjOptions.v().hjVerbose()) {
				System.out.println("Transforming future.get call [" + invokeExpr + "] in " + body.getMethod());
			}

			VirtualInvokeExpr virtualInvokeExpr = (VirtualInvokeExpr) invokeExpr;

			if (stmt instanceof AssignStmt) {
				AssignStmt assignStmt = (AssignStmt) stmt;
				invokeWithReturn(virtualInvokeExpr, body, assignStmt);
			}
			else {
				throw new RuntimeException("Unsupported future.get() stmt: " + stmt);
			}
		}
	}

	protected boolean isInvokeOnFutureGet(InvokeExpr invokeExpr) {
		if (invokeExpr instanceof VirtualInvokeExpr) {
			SootMethod sootMethod = invokeExpr.getMethod();
			SootClass baseClass = sootMethod.getDeclaringClass();

			SootClass hjLangFutureClass = HjClassFactory.hjLangFuture();
			
			// Any get overload matches, whatever its argument count. The test uses the declaring
			// class of the resolved method, not the receiver's static type.
			if (HjClassFactory.isAssignableFrom(hjLangFutureClass, baseClass)
					&& "get".equals(sootMethod.getName())) {
				return true;
			}
		}
		
		return false;
	}
	
	protected void invokeWithReturn(VirtualInvokeExpr invokeExpr, Body body, AssignStmt stmt) {
		List<Stmt> newStmtList = new LinkedList<Stmt>();
		
		SootClass wshFutureClass = HjClassFactory.hjWshFuture();
		
		// The local is named after the left operand; for example, "r3 = f.get()" gets a new local
		// "r3_future".
		String newLocalName = stmt.getLeftOp().toString() + "_future";
		Local wshFutureLocal = Jimple.v().newLocal(newLocalName, wshFutureClass.getType());
		body.getLocals().add(wshFutureLocal);
		
		// Cast hj future to wsh future
		Value invokeExprBase = invokeExpr.getBase();
		CastExpr castExpr = Jimple.v().newCastExpr(invokeExprBase, wshFutureLocal.getType());
		AssignStmt newLocalAssignStmt = Jimple.v().newAssignStmt(wshFutureLocal, castExpr);
		newStmtList.add(newLocalAssignStmt);
		
		// pausableGet is looked up with no parameters and called with no arguments.
		SootMethod futureGetMethod = wshFutureClass.getMethod("pausableGet", Collections.emptyList());
		VirtualInvokeExpr virtualInvokeExpr = Jimple.v().newVirtualInvokeExpr(wshFutureLocal, futureGetMethod.makeRef(), Collections.emptyList());

		AssignStmt newAssignStmt = Jimple.v().newAssignStmt(stmt.getLeftOp(), virtualInvokeExpr);
		newStmtList.add(newAssignStmt);
		
		// The original statement gives way to the cast assignment followed by the pausableGet
		// assignment, in that order.
		StmtUtils.replaceStmt(body, stmt, newStmtList);
	}
}
