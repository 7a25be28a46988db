package soot.hj.HjToJimple.jimple;

import soot.AbstractValueBox;
import soot.Value;

/** Holds the region expression of a region statement. */
public class RegionExprBox extends AbstractValueBox {

	public RegionExprBox(Region region) {
		setValue(region);
	}

	public boolean canContainValue(Value value) {
		return value instanceof Region;
	}
}
