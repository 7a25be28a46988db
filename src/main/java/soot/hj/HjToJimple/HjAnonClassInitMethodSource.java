/*
 * Subclasses the anonymous-class init method source without adding or overriding any behavior.
 */
package soot.hj.HjToJimple;

import soot.javaToJimple.AnonClassInitMethodSource;

public class HjAnonClassInitMethodSource extends AnonClassInitMethodSource {}
