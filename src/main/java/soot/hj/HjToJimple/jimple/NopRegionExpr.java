package soot.hj.HjToJimple.jimple;

/** The entry of an HJ nop region. */
public class NopRegionExpr extends RegionEntry {

	public String entryType() {
		return "Nop";
	}

	public Object clone() {
		return new NopRegionExpr();
	}
}
