/*
 * Character constant held as a String and printed as that string. Equality compares the two values
 * with compareTo, so two Char objects are equal only when their strings match exactly.
 */
package solnetix.literal;

import solnetix.plugin.Visitor;

/**
 * item representing char, wchar type
 */
public class Char extends Literal {
  public java.lang.String value;

  public java.lang.String toString() {
    return this.value;
  }

  public Char(java.lang.String value) {
    this.value = value;
  }

  public boolean equals(java.lang.Object that) {
    if (that == null) return false;
    if (that instanceof Char) {
      // A null value on either side makes compareTo throw NullPointerException.
      if (this.value.compareTo(((Char) that).value) != 0) return false;
      return true;
    }
    return false;
  }

  public void visit(Visitor visitor) {
    visitor.visit(this);
  }
}
