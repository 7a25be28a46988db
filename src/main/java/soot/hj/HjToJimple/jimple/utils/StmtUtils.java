package soot.hj.HjToJimple.jimple.utils;

import java.util.List;

import soot.Body;
import soot.jimple.Stmt;

public class StmtUtils {

	/**
	 * Puts newStmts, in order, in the place of stmt; jumps to stmt go to the first of them.
	 */
	public static void replaceStmt(Body body, Stmt stmt, List<Stmt> newStmts) {
		body.getUnits().insertBefore(newStmts, stmt);
		body.getUnits().remove(stmt);
	}
}
