/*
 * A Jimple statement that wraps one region expression, either an entry or an exit, in a
 * RegionExprBox and links it to its partner statement through connectStmt. The static setConnect
 * pairs an entry with its exit in both directions. Kind queries such as isAsyncRegion read the
 * entry expression directly, or, on an exit, read it through the connected entry, so an exit must
 * be connected before they are called. An exit whose entry is a for-loop or loop region counts as
 * branching and exposes a box that targets its partner. All region statements fall through and
 * emit nothing in Baf.
 */
package soot.hj.HjToJimple.jimple;

import java.util.ArrayList;
import java.util.List;

import soot.Unit;
import soot.UnitBox;
import soot.UnitPrinter;
import soot.Value;
import soot.ValueBox;
import soot.hj.HjToJimple.util.HjUnitBox;
import soot.hj.HjToJimple.util.RSTNode;
import soot.jimple.InvokeExpr;
import soot.jimple.JimpleToBafContext;
import soot.jimple.Stmt;
import soot.jimple.internal.AbstractStmt;
import soot.util.Switch;

/** Implementation of the RegionStmt interface */
public class HjRegionStmt extends AbstractStmt implements RegionStmt 
{    
    
   /**
    * Most methods cast the value held here, so it must be set through a constructor or
    * setRegionExpr before they run.
    */
   protected RegionExprBox regionExprBox;
   /**
    * For an entry this is the matching exit, and for an exit it is the matching entry.
    */
   protected Stmt connectStmt;
   /** The jump back of a for-loop region exit; redirecting it moves connectStmt too. */
   protected UnitBox connectBox;
   protected RSTNode rstNode;
   /**
    * An int carried with the statement and copied by clone; this class only stores and returns it.
    */
   protected int scratchVal;

   /**
    * Leaves regionExprBox null; setRegionExpr creates the box later.
    */
   public HjRegionStmt() {}

   public HjRegionStmt(Region c) {
        regionExprBox = new RegionExprBox(c);

   }
   
   public HjRegionStmt(Region c, Stmt connectStmt, RSTNode rstNode) {
       this.connectStmt = connectStmt;
       regionExprBox = new RegionExprBox(c);
       this.rstNode = rstNode;
  }
   
  public HjRegionStmt(Region c, Stmt connectStmt, RSTNode rstNode, int scratchVal) {
      this.connectStmt = connectStmt;
      regionExprBox = new RegionExprBox(c);
      this.rstNode = rstNode;
      this.scratchVal = scratchVal;
 }



   /**
    * Only the region expression goes through its own clone method; connectStmt and rstNode are
    * passed as the same references, and connectBox is not carried over, so the copy builds its own
    * box on its first getUnitBoxes call.
    */
   public Object clone() {
         return new HjRegionStmt((Region)regionExprBox.getValue().clone(), connectStmt, rstNode, scratchVal);
   }

    public boolean containsRegionExpr() { 
        return regionExprBox != null && regionExprBox.getValue() != null; 
    }
     
    public String toString() {
        return regionExprBox.toString();
    }
 
    public void toString(UnitPrinter up) {
        regionExprBox.toString(up);
    }

    /**
     * An entry reports whatever its RegionEntry gives, an exit reports "Exit", and any other value
     * throws.
     */
    public String entryType() {
        if (regionExprBox.getValue() instanceof RegionEntry) {
            return ((RegionEntry)regionExprBox.getValue()).entryType();
        } else if (regionExprBox.getValue() instanceof RegionExit) {
            return "Exit";
        } else
            throw new RuntimeException("Unknown expression in region stmt");
            
    }
   
   /**
    * Creates the box on first use, for statements made with the no-argument constructor.
    */
   public void setRegionExpr(Region regionExpr) { 
       if (regionExprBox == null) {
           regionExprBox = new RegionExprBox(regionExpr);
       } else
	   regionExprBox.setValue(regionExpr);  
   }
          
   public Region getRegionExpr() {
       return (Region)regionExprBox.getValue(); 
   }

   public ValueBox getRegionExprBox() { return regionExprBox; }


    public List getUseBoxes() {
        return ((Region) regionExprBox.getValue()).getUseBoxes();
    }
    
    public List getDefBoxes() {
        return ((Region) regionExprBox.getValue()).getDefBoxes();
    }
    
        
   /**
    * Does nothing, so visitors passed to apply never see region statements.
    */
   public void apply(Switch sw) {
   }
      
   /**
    * The existing box is updated too, because getUnitBoxes hands out that same box and its target
    * must match getConnect.
    */
   public void setConnect(RegionStmt stmt) {
       connectStmt = stmt;
       if (connectBox != null)
           connectBox.setUnit(stmt);
   }
      
   public Stmt getConnect() {
        return connectStmt;
   }
   
   public void setRSTNode(RSTNode rstNode) {
       this.rstNode = rstNode;
   }
   
   public RSTNode getRSTNode() {
       return rstNode;
   }

   public boolean isRegionEntry() {
       return regionExprBox.getValue() instanceof RegionEntry;
   }

   public boolean isRegionExit() {
       return regionExprBox.getValue() instanceof RegionExit;
   }

   /**
    * On an exit the kind comes from the connected entry; for example, an exit connected to an
    * entry holding an AsyncRegionExpr returns true.
    */
   public boolean isAsyncRegion() {
       RegionEntry regionEntry = null;
       if (isRegionEntry())
               regionEntry = (RegionEntry)(regionExprBox.getValue());
       else
               regionEntry = (RegionEntry)((RegionStmt)getConnect()).getRegionExpr();
       return regionEntry instanceof AsyncRegionExpr;
   }

   /**
    * Unlike the other kind tests, an exit is never reported as a finish region, even when its
    * entry is one.
    */
   public boolean isFinishRegion() {
       RegionEntry regionEntry = null;
       if (isRegionEntry()) {
          regionEntry = (RegionEntry)(regionExprBox.getValue());
          return regionEntry instanceof FinishRegionExpr;
       } else
          return false;
   }

   public boolean isForEachRegion() {
       RegionEntry regionEntry = null;
       if (isRegionEntry())
           regionEntry = (RegionEntry)(regionExprBox.getValue());
       else
           regionEntry = (RegionEntry)((RegionStmt)getConnect()).getRegionExpr();        
       return regionEntry instanceof ForEachRegionExpr;
   }

   public boolean isForLoopRegion() {
       RegionEntry regionEntry = null;
       if (isRegionEntry())
           regionEntry = (RegionEntry)(regionExprBox.getValue());
       else
           regionEntry = (RegionEntry)((RegionStmt)getConnect()).getRegionExpr();        
       // Either loop expression class counts, and this also decides branches() for the matching
       // exit.
       return regionEntry instanceof ForLoopRegionExpr || regionEntry instanceof LoopRegionExpr;
   }

   public boolean isNextRegion() {
       RegionEntry regionEntry = null;
       if (isRegionEntry())
           regionEntry = (RegionEntry)(regionExprBox.getValue());
       else
           regionEntry = (RegionEntry)((RegionStmt)getConnect()).getRegionExpr();
       return regionEntry instanceof NextRegionExpr;
   }
   
   public int getScratch() {
       return scratchVal;
   }
   
   public void setScratch(int val) {
       scratchVal = val;
   }

    public void convertToBaf(JimpleToBafContext context, List<Unit> out) {} // do nothing in baf    
    public boolean fallsThrough() { return true; }
    
    /**
     * Only Region values are accepted; anything else throws instead of being stored.
     */
    public void setInvokeExpr(Value invokeExpr) {
    	if (invokeExpr instanceof Region) {
      setRegionExpr((Region) invokeExpr);
      return;
    } else {
      throw new RuntimeException(
          "The region stmt can only accept region expr");
    }
}
    
    public InvokeExpr getInvokeExpr() {
        return getRegionExpr();
    }
    
    public ValueBox getInvokeExprBox() {
        return regionExprBox;
    }
    
    /**
     * True only for an exit whose connected entry holds a for-loop or loop region; entries and
     * other exits report no branch.
     */
    public boolean branches() {
        return regionExprBox.getValue() instanceof RegionExit 
		&& ((RegionStmt) getConnect()).isForLoopRegion();
    }
    
    /**
     * A new list on each call; a branching exit's box is made once and kept.
     */
    public List<UnitBox> getUnitBoxes() {
        final List<UnitBox> unitBoxes = new ArrayList<>();
        if(branches()) {
          // The box is created once, so later redirections through it persist. The override copies
          // each new target into connectStmt, which keeps getConnect and the box in agreement.
          if (connectBox == null)
              connectBox = new HjUnitBox(getConnect()) {
                  public void setUnit(Unit unit) {
                      super.setUnit(unit);
                      connectStmt = (Stmt) unit;
                  }
              };
          unitBoxes.add(connectBox);
        }
        return (unitBoxes);
    }
    
    /** static method to connect 2 region statements as entry and exit */
    public static void setConnect(RegionStmt entry, RegionStmt exit) {
        // Both directions are needed, because queries on an exit reach the entry through
        // getConnect.
        entry.setConnect(exit);
        exit.setConnect(entry);
    }

   
}
