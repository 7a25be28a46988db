package soot.hj.HjToJimple.jimple;

/** The entry of an HJ loop region. */
public class LoopRegionExpr extends RegionEntry {

	public String entryType() {
		return "Loop";
	}

	public Object clone() {
		return new LoopRegionExpr();
	}
}
