package soot.hj.HjToJimple.jimple;

import soot.Type;
import soot.Value;

/** Makes an HJ array view over an array; the view has the array's type. */
public class HjArrayViewConstructor extends HjAbstractArrayOper {
	private final Value baseArray;

	public HjArrayViewConstructor(Value baseArray) {
		this.baseArray = baseArray;
	}

	public Type getType() {
		return baseArray.getType();
	}

	public String toString() {
		return "arrayView(" + baseArray + ")";
	}

	/** Views of the same array are equal, as they print alike. */
	public boolean equals(Object o) {
		return o instanceof HjArrayViewConstructor && baseArray.equals(((HjArrayViewConstructor) o).baseArray);
	}

	public int hashCode() {
		return baseArray.hashCode();
	}

	public Object clone() {
		return new HjArrayViewConstructor(baseArray);
	}
}
