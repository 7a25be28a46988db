/*
 * Represents a complex-number Jimple constant as a real and an imaginary Value, each held in an
 * HjValueBox. Equality, equivalence and hashing come from the two parts, and it prints as "(real,
 * imag)".
 */
package soot.hj.HjToJimple.jimple;

import soot.UnitPrinter;
import soot.Value;
import soot.hj.HjToJimple.util.HjValueBox;
import soot.jimple.Constant;
import soot.util.Switch;

public abstract class ComplexConstant extends Constant {

    protected ComplexConstant(Value val_real, Value val_imag) {
    	realBox = new HjValueBox(val_real);
    	imagBox = new HjValueBox(val_imag);
    }
    public Value getReal() {
    	return realBox.getValue();
    }
    public Value getImag() {
    	return imagBox.getValue();
    }
    private HjValueBox realBox;
    private HjValueBox imagBox;
    
    
	/**
	 * An int shifted by 32 is shifted by 0, so this is the product of the two parts' hash codes;
	 * e.g. 3 and 5 give 15.
	 */
	public int hashCode() {
        return realBox.getValue().hashCode() * (imagBox.getValue().hashCode() >>> 32);
    }

    public boolean equals(Object c) {
        if (c instanceof ComplexConstant) {
        	ComplexConstant cc = (ComplexConstant) c;
            return cc.realBox.getValue().equals(realBox.getValue()) && cc.imagBox.getValue().equals(imagBox.getValue());
        }

        return false;
    }

    public boolean equivTo(Object o) 
    {
    	if(!(o instanceof ComplexConstant))
    	 return false;

    	return equals(o);
    	
    }

    public int equivHashCode() {
        return hashCode();
    }

    public String toString() {
        return "(" + realBox.getValue() + ", " + imagBox.getValue() + ")";
    }

    public void toString(UnitPrinter up) {
        up.literal(toString());
   }


    /**
     * Does nothing, so a Switch visitor gets no case call for this constant.
     */
    public void apply(Switch sw) {
    }
}
