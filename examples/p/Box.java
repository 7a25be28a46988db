package p;

import java.util.List;

/** An example for the front end: a generic class and a second top-level class. */
public class Box<T extends Number> {
	private T value;

	public Box(T value) {
		this.value = value;
	}

	public Box() {
		this(null);
	}

	public <U> List<U> map(List<? super T> in, U seed) {
		return null;
	}

	public int add(int a) {
		return a + value.intValue();
	}

	public double add(double a) {
		return a + value.doubleValue();
	}
}

class Other {
	static String name = "other";
}
