/* Stand-in for the HJ runtime (see README): an HJ phaser, which every registered task waits on. */
package hj.lang;

import hj.runtime.wsh.WshPhaser;

public class Phaser {
	private final AbstractPhaser phaser;

	public Phaser(int parties) {
		phaser = new WshPhaser(parties);
	}

	public AbstractPhaser getPhaser() {
		return phaser;
	}

	public void doWait() {
		phaser.doWait();
	}
}
