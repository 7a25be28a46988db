package soot.hj.HjToJimple.util;

import java.util.ArrayList;
import java.util.List;

import soot.hj.HjToJimple.jimple.RegionStmt;

/**
 * A node of the region structure tree of a body: a region, by its entry statement, with the
 * regions nested right inside it. The root stands for the whole body and has no entry.
 */
public class RSTNode {
	private final RSTNode parent;
	private final RegionStmt entry;
	private final List<RSTNode> children = new ArrayList<RSTNode>();

	public RSTNode(RSTNode parent, RegionStmt entry) {
		this.parent = parent;
		this.entry = entry;
		if (parent != null)
			parent.children.add(this);
	}

	public RSTNode getParent() {
		return parent;
	}

	public RegionStmt getEntry() {
		return entry;
	}

	public List<RSTNode> getChildren() {
		return children;
	}
}
