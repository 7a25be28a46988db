package soot.hj.HjToJimple.jimple.utils;

import java.util.List;

import soot.Unit;
import soot.toolkits.graph.DirectedGraph;
import soot.toolkits.graph.MHGDominatorsFinder;

/** Soot's dominators finder, with the dominators of a unit as a list of its own. */
public class HjMHGDominatorsFinder extends MHGDominatorsFinder<Unit> {

	public HjMHGDominatorsFinder(DirectedGraph<Unit> graph) {
		super(graph);
	}

	/** The unit's dominators, itself included, in a new list that the caller may change. */
	public List<Unit> getOldDominators(Unit unit) {
		return getDominators(unit);
	}
}
