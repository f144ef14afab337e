/*
 * Floating constant literal backed by a double. Each binary operation casts the other operand to
 * Float and returns a new Float, so passing an Integer throws ClassCastException rather than
 * converting it.
 */
package solnetix.literal;

import solnetix.plugin.Visitor;

/**
 * item representing float, double, longdouble type
 */
public class Float extends Literal implements Arithmetic {
  public double value;

  public java.lang.String toString() {
    return java.lang.String.valueOf(this.value);
  }

  public Literal negate() {
    return new Float(-this.value);
  }

  public Literal add(Literal lit) {
    return new Float(this.value+((Float) lit).value);
  }

  public Literal multiply(Literal lit) {
    return new Float(this.value*((Float) lit).value);
  }

  public Float(double value) {
    this.value = value;
  }

  public boolean equals(java.lang.Object that) {
    if (that == null) return false;
    if (that instanceof Float) {
      // Uses != on doubles, so NaN never equals itself while 0.0 and -0.0 count as equal.
      if (this.value != ((Float) that).value) return false;
      return true;
    }
    return false;
  }

  public void visit(Visitor visitor) {
    visitor.visit(this);
  }

  public Literal divide(Literal lit) {
    // Follows IEEE rules with no exception: 1.0/0.0 gives Infinity and 0.0/0.0 gives NaN.
    return new Float(this.value/((Float) lit).value);
  }

  public Literal subtract(Literal lit) {
    return new Float(this.value-((Float) lit).value);
  }
}
