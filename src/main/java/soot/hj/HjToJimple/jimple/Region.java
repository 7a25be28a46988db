package soot.hj.HjToJimple.jimple;

import java.util.Collections;
import java.util.List;

import soot.RefType;
import soot.SootMethod;
import soot.SootMethodRef;
import soot.Type;
import soot.UnitPrinter;
import soot.Value;
import soot.ValueBox;
import soot.jimple.InvokeExpr;
import soot.util.Switch;

/**
 * The expression of a region statement: the entry of an HJ region (async, finish, forall, loops,
 * next, nop) or its exit. It marks a place in the unit chain; it calls nothing and uses or
 * defines no value. Its type is its own class, so entries of one kind have one type.
 */
public interface Region extends InvokeExpr {

	default List<ValueBox> getDefBoxes() {
		return Collections.emptyList();
	}

	default List<ValueBox> getUseBoxes() {
		return Collections.emptyList();
	}

	default Type getType() {
		return RefType.v(getClass().getName());
	}

	default void toString(UnitPrinter up) {
		up.literal(toString());
	}

	default boolean equivTo(Object o) {
		return o != null && o.getClass() == getClass();
	}

	default int equivHashCode() {
		return getClass().getName().hashCode();
	}

	default void apply(Switch sw) {
	}

	default void setMethodRef(SootMethodRef smr) {
		throw new RuntimeException("Region expr can not be set method ref");
	}

	default SootMethodRef getMethodRef() {
		return null;
	}

	default SootMethod getMethod() {
		return null;
	}

	default List<Value> getArgs() {
		return Collections.emptyList();
	}

	default Value getArg(int index) {
		return null;
	}

	default int getArgCount() {
		return 0;
	}

	default void setArg(int index, Value arg) {
		throw new RuntimeException("Region expr can not be set args");
	}

	default ValueBox getArgBox(int index) {
		return null;
	}
}
