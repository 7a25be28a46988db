package soot.hj.HjToJimple.jimple;

/** The entry of an HJ async region. */
public class AsyncRegionExpr extends RegionEntry {

	public String entryType() {
		return "Async";
	}

	public Object clone() {
		return new AsyncRegionExpr();
	}
}
