/*
 * Analysis helper built over one Jimple body. The constructor first removes region statements that
 * hold a NopRegionExpr, then builds local definitions and HJ dominator and post-dominator finders,
 * so those finders describe the body without the nops. shouldSave and shouldSave_ decide whether a
 * local must be saved at a label. They look for a statement that defines that local among the
 * label's dominators; shouldSave_ also checks statements that post-dominate the first non-identity
 * statement. getRegionEntry walks backward from a region exit to the nearest entry of the same
 * region type. The analyses are computed only once, in the constructor, so later changes to the
 * body are not reflected.
 */
package soot.hj.HjToJimple.jimple;

import java.util.Iterator;
import java.util.List;

import soot.Body;
import soot.Local;
import soot.Unit;
import soot.Value;
import soot.ValueBox;
import soot.hj.HjToJimple.jimple.utils.HjMHGDominatorsFinder;
import soot.hj.HjToJimple.jimple.utils.HjMHGPostDominatorsFinder;
import soot.jimple.GotoStmt;
import soot.jimple.IfStmt;
import soot.jimple.JimpleBody;
import soot.jimple.NopStmt;
import soot.jimple.Stmt;
import soot.toolkits.graph.BriefUnitGraph;
import soot.toolkits.graph.CompleteUnitGraph;
import soot.toolkits.graph.SimpleDominatorsFinder;
import soot.toolkits.scalar.SimpleLocalDefs;

/** HjWSTool class 
 * Dominator HjWSTool class for Habanero programs
 */
public class HjWSTool {
    /**
     * The constructor casts the given Body, so any body that is not a JimpleBody fails with a
     * ClassCastException.
     */
    protected JimpleBody body;
    protected SimpleLocalDefs localDefs;
    protected HjMHGDominatorsFinder mhgDominator;
    protected HjMHGPostDominatorsFinder mhgPostDominator;
    protected SimpleDominatorsFinder sDominator;
    
    public HjWSTool(Body body) {
        this.body = (JimpleBody) body;
        // The removal must happen before the graphs are built, so the dominator finders never see
        // the removed statements.
        eliminateNops(body);
        localDefs = new SimpleLocalDefs(new CompleteUnitGraph(body));
        mhgDominator = new HjMHGDominatorsFinder(new BriefUnitGraph(body));
        mhgPostDominator = new HjMHGPostDominatorsFinder(new BriefUnitGraph(body));
    }
    
    
    /** eliminate region stmts holding NopRegionExpr. */
    protected void eliminateNops(Body body) {
        // A snapshot iterator lets units be removed from the chain while the loop is still walking
        // it.
        Iterator unitIter = body.getUnits().snapshotIterator();
        while (unitIter.hasNext()) {
            Unit unit = (Unit) unitIter.next();
            if (unit instanceof RegionStmt) {
                RegionStmt regionStmt = (RegionStmt) unit;
                if (regionStmt.getRegionExpr() instanceof NopRegionExpr) {
                    body.getUnits().remove(unit);
                } 
            }
        }
    }
    
    public Body getBody() {
        return body;
    }
    
    // seek the pred stmt of the stmt, for backtrackting its dominator
    protected Stmt seekDom(Stmt stmt) {
        // control dominator
        if (stmt instanceof IfStmt || stmt instanceof NopStmt) {
            // An IfStmt or a NopStmt is attributed to the statement placed just before it in the
            // chain.
            return (Stmt) body.getUnits().getPredOf(stmt);
        }
        
        // jump target: find the branching stmt pointing to it
        List ptt = stmt.getBoxesPointingToThis();
        // Only a statement with more than one box pointing to it is treated as a jump target. The
        // scan returns the first IfStmt or GotoStmt in chain order that targets it. With zero or
        // one pointing box, the result is null.
        if (ptt.size() > 1) {
            Iterator unitIter = body.getUnits().iterator();
            while (unitIter.hasNext()) {
                Unit unit = (Unit) unitIter.next();
                if (unit instanceof IfStmt) {
                    if (((IfStmt)unit).getTarget() == stmt)
                        return (Stmt) unit;
                } else if (unit instanceof GotoStmt) {
                    if (((GotoStmt)unit).getTarget() == stmt)
                        return (Stmt) unit;
                }
            }
        }
        return null;
    }
    
    // global continuation
    public boolean shouldSave(Stmt labelStmt, Local local)  {
        // Steps back over statements that have no recorded dominators; any exception raised during
        // this walk makes the answer false.
        List dominators = mhgDominator.getOldDominators(labelStmt);
        // the control flow may get stuck due to condition test
        while (dominators == null || dominators.size() == 0) {
            try {
                labelStmt = (Stmt) body.getUnits().getPredOf(labelStmt);
                dominators = mhgDominator.getOldDominators(labelStmt);
            } catch (Exception e) {
                return false;
            }
        }
        
        
        Stmt immDom = (Stmt)mhgDominator.getImmediateDominator(labelStmt);
        if (immDom == null) {
            // backtrack: control stmt dominator
            immDom = seekDom(labelStmt);
        }
        
        // Climbs the chain of immediate dominators, skipping the label itself. It returns true at
        // the first dominator whose def boxes hold this exact Local, compared by reference. When a
        // dominator has no immediate dominator, seekDom supplies a control or jump predecessor
        // instead, and a null from seekDom ends the climb with false.
        while (immDom != null) {
            if (immDom != labelStmt) {
                Iterator defBoxes = immDom.getDefBoxes().iterator();
                while (defBoxes.hasNext()) {
                    Value defValue = ((ValueBox)defBoxes.next()).getValue();
                    if (defValue == local) {
                        return true;
                    }
                }
            }
            Stmt nextDom = (Stmt) mhgDominator.getImmediateDominator(immDom);
            if (nextDom == null) {                
                // backtrack: control stmt dominator
                immDom = seekDom(immDom);
                continue;
            }
            immDom = nextDom;
        }
        return false;
    }
    
    /**
     * Matching is by region expression type, not by connection. With two nested regions of the
     * same type, the nearest entry above the exit is returned even if another entry is the
     * connected one. If the start of the chain is reached, the result is null.
     */
    public RegionStmt getRegionEntry(RegionStmt regionExit ) {
    	Stmt predStmt = regionExit;
    	final RegionStmt regionEntry = (RegionStmt) regionExit.getConnect();
    	while (predStmt != null) {
    		try {
    			predStmt = (Stmt) body.getUnits().getPredOf(predStmt);
    			if (predStmt instanceof RegionStmt) { 
    				final RegionStmt regionStmt = (RegionStmt) predStmt;
    				if (regionStmt.isRegionEntry())
    					if (regionStmt.getRegionExpr().getType().equals(regionEntry.getRegionExpr().getType()))
    						return regionStmt;
    			}
    		} catch (Exception ex) {
    		}
    	}
    	return null;
    }
    
    
    // global continuation
    public boolean shouldSave_(Stmt labelStmt, Local local)  {
    	List dominators = mhgDominator.getOldDominators(labelStmt);
    	// the control flow may get stuck due to condition test
    	while (dominators == null || dominators.size() == 1) {
    		try {
    			labelStmt = (Stmt) body.getUnits().getPredOf(labelStmt);
    			if (labelStmt instanceof GotoStmt)
    				return false;
    			dominators = mhgDominator.getOldDominators(labelStmt);
    		} catch (Exception e) {
    			return false;
    		}
    	}
    	
    	
    	// Every dominator in the list is checked, not just the immediate chain. immDom ends as the
    	// last dominator iterated, and that statement anchors the backward walk below.
    	final Iterator iDominators = mhgDominator.getOldDominators(labelStmt).iterator();
    	        Stmt immDom = null;
    	
    	while (iDominators.hasNext()) {
    		immDom = (Stmt) iDominators.next();
    		final Iterator defBoxes = immDom.getDefBoxes().iterator();
    		while (defBoxes.hasNext()) {
    			final Value defValue = ((ValueBox)defBoxes.next()).getValue();
    			if (defValue == local) {
    				return true;
    			}
    		}
    	}
    	
    	if (body.getFirstNonIdentityStmt() == null) {
    		return false;
    	}
    	final List postDoms = mhgPostDominator.getOldDominators(body.getFirstNonIdentityStmt());
    	// Appending the first statement lets the walk below also test that statement's own
    	// definitions.
    	postDoms.add(body.getFirstNonIdentityStmt());
    	    	
    	// walk back from the last dominator over the post-dominators of the first stmt
    	Stmt predStmt = immDom;
    	// Steps backward from the last dominator, skipping the label. It returns true at the first
    	// earlier statement that is in postDoms and defines the local. An exception from getPredOf
    	// ends the walk through the null assignment.
    	while (predStmt != null) {
    		try {
    			predStmt = (Stmt) body.getUnits().getPredOf(predStmt);
    			if (predStmt == labelStmt)
    				continue;
    			if (postDoms.contains(predStmt)) {
    				final Iterator defBoxes = predStmt.getDefBoxes().iterator();
    				while (defBoxes.hasNext()) {
    					final Value defValue = ((ValueBox)defBoxes.next()).getValue();
    					if (defValue == local) {
    						return true;
    					}
    				}
    			}
    		} catch (Exception ex) {
    			predStmt = null;
    		}
    	}
    	return false;
    	
    }
    
    
}
