/* Stand-in for the HJ runtime (see README): the phaser behind an HJ phaser handle. */
package hj.lang;

public abstract class AbstractPhaser {
	protected final java.util.concurrent.Phaser barrier;

	protected AbstractPhaser(int parties) {
		barrier = new java.util.concurrent.Phaser(parties);
	}

	/** Arrives and blocks until every party has arrived. */
	public void doWait() {
		barrier.arriveAndAwaitAdvance();
	}
}
