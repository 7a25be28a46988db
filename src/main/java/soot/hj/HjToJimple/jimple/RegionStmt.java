package soot.hj.HjToJimple.jimple;

import soot.hj.HjToJimple.util.RSTNode;
import soot.jimple.Stmt;

/** A statement that marks the entry or the exit of an HJ region; each is connected to the other. */
public interface RegionStmt extends Stmt {

	boolean isRegionEntry();

	boolean isRegionExit();

	boolean isAsyncRegion();

	boolean isFinishRegion();

	boolean isForEachRegion();

	boolean isForLoopRegion();

	Region getRegionExpr();

	Stmt getConnect();

	void setConnect(RegionStmt stmt);

	void setRSTNode(RSTNode rstNode);
}
