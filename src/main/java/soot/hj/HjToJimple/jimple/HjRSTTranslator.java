package soot.hj.HjToJimple.jimple;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import soot.Body;
import soot.Unit;
import soot.hj.HjToJimple.util.RSTNode;

public class HjRSTTranslator {

	private static final HjRSTTranslator rstTranslator = new HjRSTTranslator();

	public static HjRSTTranslator v() {
		return rstTranslator;
	}

	/**
	 * Rebuilds the region structure tree of the body from the nesting of its region statements in
	 * the unit chain: each exit is connected to the innermost open entry, and both get that
	 * region's node. A nop marker has no exit: it gets its own node under the innermost open
	 * region, and opens none. Returns the root, which stands for the body.
	 */
	public RSTNode rebuildRST(Body body, String phaseName, Map options) {
		RSTNode root = new RSTNode(null, null);
		Deque<RSTNode> open = new ArrayDeque<RSTNode>();
		open.push(root);
		for (Unit unit : body.getUnits()) {
			if (!(unit instanceof RegionStmt))
				continue;
			RegionStmt regionStmt = (RegionStmt) unit;
			if (regionStmt.isRegionEntry()) {
				RSTNode node = new RSTNode(open.peek(), regionStmt);
				regionStmt.setRSTNode(node);
				if (!(regionStmt.getRegionExpr() instanceof NopRegionExpr))
					open.push(node);
			} else {
				if (open.peek() == root)
					throw new RuntimeException("Region exit without an entry: " + regionStmt);
				RSTNode node = open.pop();
				HjRegionStmt.setConnect(node.getEntry(), regionStmt);
				regionStmt.setRSTNode(node);
			}
		}
		return root;
	}
}
