package soot.hj.HjToJimple.jimple;

import soot.RefLikeType;
import soot.Type;

/** The type of an HJ future, future<T>, that yields a value of its base type. */
public class FutureType extends RefLikeType {
	private final Type futureBaseType;

	public FutureType(Type futureBaseType) {
		this.futureBaseType = futureBaseType;
	}

	public Type getFutureBaseType() {
		return futureBaseType;
	}

	public String toString() {
		return "future<" + futureBaseType + ">";
	}

	public Type getArrayElementType() {
		throw new RuntimeException("Attempt to get array base type of a non-array");
	}
}
