/* Stand-in for the HJ runtime (see README): the work-stealing form of a phaser. */
package hj.runtime.wsh;

import hj.lang.AbstractPhaser;

public class WshPhaser extends AbstractPhaser {
	public WshPhaser(int parties) {
		super(parties);
	}

	/** Arrives, then yields its thread until the phase advances instead of blocking it. */
	public void doCooperativeWait() {
		int phase = barrier.arrive();
		while (barrier.getPhase() == phase)
			Thread.yield();
	}
}
