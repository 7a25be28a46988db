package soot.hj.HjToJimple.jimple;

/** The entry of an HJ forall region. */
public class ForEachRegionExpr extends RegionEntry {

	public String entryType() {
		return "ForEach";
	}

	public Object clone() {
		return new ForEachRegionExpr();
	}
}
