/*
 * Integer literal that also keeps its enumerator construct and prints that construct's id.
 * Inherited arithmetic and equality use only the numeric value.
 */
package solnetix.literal;

import solnetix.plugin.Visitor;

public class Enumerator extends Integer {
  public solnetix.construct.Enumerator enumerator;

  public java.lang.String toString() {
    return this.enumerator.id;
  }

  public Enumerator(solnetix.construct.Enumerator enumerator, long value) {
    super(value);
    this.enumerator = enumerator;
  }

  public void visit(Visitor visitor) {
    visitor.visit(this);
  }
}
