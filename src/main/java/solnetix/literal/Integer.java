/*
 * Integer constant literal backed by a long that implements both arithmetic and bitwise
 * operations. Each binary operation casts the other operand to Integer, throwing
 * ClassCastException otherwise, and wraps the result in a new plain Integer, so an Enumerator
 * operand yields an Integer rather than an Enumerator.
 */
package solnetix.literal;

import solnetix.plugin.Visitor;

/**
 * item representing int,long,short,longlong,octet,wchar type
 */
public class Integer extends Literal implements Expression {
  public long value;

  public Literal and(Literal lit) {
    return new Integer(this.value&((Integer) lit).value);
  }

  public java.lang.String toString() {
    return java.lang.String.valueOf(this.value);
  }

  public Literal negate() {
    // Negating Long.MIN_VALUE overflows and gives Long.MIN_VALUE again.
    return new Integer(-this.value);
  }

  public Literal add(Literal lit) {
    // long addition wraps on overflow without error, e.g. Long.MAX_VALUE + 1 gives Long.MIN_VALUE;
    // multiply and subtract wrap the same way.
    return new Integer(this.value+((Integer) lit).value);
  }

  public Literal multiply(Literal lit) {
    return new Integer(this.value*((Integer) lit).value);
  }

  public Integer(long value) {
    this.value = value;
  }

  public boolean equals(java.lang.Object that) {
    if (that == null) return false;
    if (that instanceof Integer) {
      if (this.value != ((Integer) that).value) return false;
      return true;
    }
    return false;
  }

  public Literal or(Literal lit) {
    return new Integer(this.value|((Integer) lit).value);
  }

  public Literal xor(Literal lit) {
    return new Integer(this.value^((Integer) lit).value);
  }

  public Literal shift_left(Literal lit) {
    // Java uses only the low six bits of the shift count, so shifting by 64 leaves the value
    // unchanged and 65 acts like 1.
    return new Integer(this.value<<((Integer) lit).value);
  }

  public Literal shift_right(Literal lit) {
    // Arithmetic shift that keeps the sign: -8 >> 1 gives -4.
    return new Integer(this.value>>((Integer) lit).value);
  }

  public Literal complement() {
    return new Integer(~this.value);
  }

  public void visit(Visitor visitor) {
    visitor.visit(this);
  }

  public Literal divide(Literal lit) {
    // Truncates toward zero (-7 / 2 gives -3); a zero divisor throws ArithmeticException.
    return new Integer(this.value/((Integer) lit).value);
  }

  public Literal modulo(Literal lit) {
    // The result takes the dividend's sign (-7 % 2 gives -1); a zero divisor throws
    // ArithmeticException.
    return new Integer(this.value%((Integer) lit).value);
  }

  public Literal subtract(Literal lit) {
    return new Integer(this.value-((Integer) lit).value);
  }
}
