package soot.hj.HjToJimple.jimple;

/** The entry of an HJ finish region. */
public class FinishRegionExpr extends RegionEntry {

	public String entryType() {
		return "Finish";
	}

	public Object clone() {
		return new FinishRegionExpr();
	}
}
