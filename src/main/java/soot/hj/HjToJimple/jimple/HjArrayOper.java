package soot.hj.HjToJimple.jimple;

import soot.jimple.InvokeExpr;

/** An HJ array operation, an expression that is expanded into Jimple statements. */
public interface HjArrayOper extends InvokeExpr {
}
