/*
 * Marker literal printed as "default"; the constructor is package-private, so code outside the
 * package reaches it only through builtin.
 */
package solnetix.literal;

import solnetix.plugin.Visitor;

public class Default extends Literal {
  public static final Default builtin = new Default();

  public java.lang.String toString() {
    return "default";
  }

  Default() {
  }

  public void visit(Visitor visitor) {
    visitor.visit(this);
  }
}
