package soot.hj.HjToJimple.jimple.utils;

import java.util.List;

import soot.Unit;
import soot.toolkits.graph.DirectedGraph;
import soot.toolkits.graph.MHGPostDominatorsFinder;

/** Soot's post-dominators finder, with the post-dominators of a unit as a list of its own. */
public class HjMHGPostDominatorsFinder extends MHGPostDominatorsFinder<Unit> {

	public HjMHGPostDominatorsFinder(DirectedGraph<Unit> graph) {
		super(graph);
	}

	/** The unit's post-dominators, itself included, in a new list that the caller may change. */
	public List<Unit> getOldDominators(Unit unit) {
		return getDominators(unit);
	}
}
