package soot.hj.HjToJimple.jimple;

/** The entry of an HJ next region. */
public class NextRegionExpr extends RegionEntry {

	public String entryType() {
		return "Next";
	}

	public Object clone() {
		return new NextRegionExpr();
	}
}
