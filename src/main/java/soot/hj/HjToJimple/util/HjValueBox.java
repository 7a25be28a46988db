package soot.hj.HjToJimple.util;

import soot.AbstractValueBox;
import soot.Value;

/** A box that may hold any value. */
public class HjValueBox extends AbstractValueBox {

	public HjValueBox(Value value) {
		setValue(value);
	}

	public boolean canContainValue(Value value) {
		return true;
	}
}
