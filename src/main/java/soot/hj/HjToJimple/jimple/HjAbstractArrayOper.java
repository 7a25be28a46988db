/*
 * Gives array operations default Value and invoke-style behaviour, so subclasses need only supply
 * toString and clone. It reports no use or def boxes, no method and no arguments. The
 * statement-generating methods return null unless overridden, while apply, setMethodRef and setArg
 * throw a RuntimeException.
 */
package soot.hj.HjToJimple.jimple;

import java.util.Collections;
import java.util.List;

import soot.SootMethod;
import soot.SootMethodRef;
import soot.UnitPrinter;
import soot.Value;
import soot.ValueBox;
import soot.factory.LocalGenerator;
import soot.jimple.ConcreteRef;
import soot.jimple.Stmt;
import soot.util.Switch;

public abstract class HjAbstractArrayOper implements HjArrayOper,ConcreteRef{
	public List getUseBoxes()
	{
		return Collections.emptyList();
	}
	public List getDefBoxes()
	{
		return Collections.emptyList();
	}
	public abstract String toString();
	public void toString(UnitPrinter up) {
        up.literal(this.toString());
   }
	/**
	 * Each generate variant returns null here; callers get statements only from subclasses that
	 * override them.
	 */
	public Stmt generateStmt()
	{
		return null;
	}
	public List<Stmt> generateStmts(LocalGenerator lg)
	{
	  return null;	
	}
	public Stmt generateStmt(Value retValue)
	{
	   return null;	
	}
	public List<Stmt> generateStmts(Value retValue,LocalGenerator lg)
	{
	 return null;	
	}
	public abstract Object clone();
	public void apply(Switch sw)
	{
		 throw new RuntimeException("This should not happen "+this.getClass().getName());

	}

	/**
	 * Built from the printed form, so two operations that print the same text share an equivalence
	 * hash.
	 */
	public int equivHashCode()
	{
	  return this.toString().hashCode();	
	}
	public boolean equivTo(Object c)
	{
	 return this.equals(c);	
	}		
	public void setMethodRef(SootMethodRef smr)
	{
		 throw new RuntimeException("Region expr can not be set method ref");
	}
	public SootMethodRef getMethodRef()
	{
		return null;
	}
	public SootMethod getMethod()
	{
		return null;
	}
	public List getArgs()
	{
		return Collections.emptyList();
	}
	public Value getArg(int index)
	{
		return null;
	}
	public int getArgCount()
	{
		return 0;
	}
	public void setArg(int index, Value arg)
	{
		 throw new RuntimeException("RegionOper expr can not be set args");
	}
	public ValueBox getArgBox(int index)
	{
		return null;
	}
}
