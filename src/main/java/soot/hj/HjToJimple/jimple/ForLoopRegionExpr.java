package soot.hj.HjToJimple.jimple;

/** The entry of an HJ for region. */
public class ForLoopRegionExpr extends RegionEntry {

	public String entryType() {
		return "ForLoop";
	}

	public Object clone() {
		return new ForLoopRegionExpr();
	}
}
