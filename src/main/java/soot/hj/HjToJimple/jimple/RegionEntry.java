package soot.hj.HjToJimple.jimple;

/** The expression of a region's entry; its kind is told by entryType(). */
public abstract class RegionEntry implements Region {

	/** The kind of region, e.g. "Async". */
	public abstract String entryType();

	public abstract Object clone();

	public String toString() {
		return "entry " + entryType();
	}
}
