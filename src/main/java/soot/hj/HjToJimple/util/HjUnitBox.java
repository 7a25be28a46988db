package soot.hj.HjToJimple.util;

import soot.AbstractUnitBox;
import soot.Unit;

/** A box that may hold any unit. */
public class HjUnitBox extends AbstractUnitBox {

	public HjUnitBox(Unit unit) {
		setUnit(unit);
	}

	public boolean canContainUnit(Unit unit) {
		return true;
	}
}
