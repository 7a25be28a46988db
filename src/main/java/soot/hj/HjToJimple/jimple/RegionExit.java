package soot.hj.HjToJimple.jimple;

/** The expression of a region's exit; the kind is its connected entry's. */
public class RegionExit implements Region {

	public Object clone() {
		return new RegionExit();
	}

	public String toString() {
		return "exit";
	}
}
