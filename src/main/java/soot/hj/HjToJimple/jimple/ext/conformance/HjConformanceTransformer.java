/*
 * Rewrites statements that AccessMethods reports as needing accessors for the class declaring the
 * body's method. An assignment that checkAssign turns into a different statement is replaced
 * whole. An invoke statement keeps its statement and only receives a substitute invoke expression.
 * Other flagged statements are left unchanged.
 */
package soot.hj.HjToJimple.jimple.ext.conformance;

import java.util.Iterator;
import java.util.Map;

import soot.Body;
import soot.BodyTransformer;
import soot.Singletons;
import soot.SootClass;
import soot.Unit;
import soot.hj.HjSingletons;
import soot.hj.HjToJimple.jimple.AccessMethods;
import soot.jimple.AssignStmt;
import soot.jimple.InvokeExpr;
import soot.jimple.InvokeStmt;
import soot.jimple.Stmt;

public class HjConformanceTransformer extends BodyTransformer {

	public HjConformanceTransformer(Singletons.Global g) {
		
	}
	
	public static HjConformanceTransformer v() {
		return HjSingletons.v().soot_hj_HjToJimple_jimple_ext_conformance_HjConformanceTransformer();
	}

	@Override
	protected void internalTransform(Body body, String phaseName, Map opts) {
		SootClass currentClass = body.getMethod().getDeclaringClass();
		// A snapshot lets the loop insert and remove units without disturbing iteration.
		Iterator<Unit> stmtIter = body.getUnits().snapshotIterator();
		
		while (stmtIter.hasNext()) {
			Stmt stmt = (Stmt) stmtIter.next();
			
			Stmt newStmt = null;
			
			if (AccessMethods.v().needsAccessor(stmt, currentClass)) {
				if (stmt instanceof AssignStmt) {
					
					Stmt accessorStmt = AccessMethods.v().checkAssign(currentClass, stmt);
					if (accessorStmt != stmt) {
						newStmt = accessorStmt;
					}
					
				}
				else if (stmt instanceof InvokeStmt) {
					InvokeExpr accessorInvoke = AccessMethods.v().checkMethodCall(currentClass, stmt);
					// A null result keeps the original expression. newStmt stays null either way
					// here, so no statement swap follows.
					if (accessorInvoke != null) {
						((InvokeStmt) stmt).getInvokeExprBox().setValue(accessorInvoke);
					}
				}
				if (newStmt != null) {
					// Jumps are redirected before removal so that branches which targeted the old
					// statement land on its replacement.
					stmt.redirectJumpsToThisTo(newStmt);
			
					body.getUnits().insertBefore(newStmt, stmt);
					body.getUnits().remove(stmt);
				}
			}
		}
	}
	
}
