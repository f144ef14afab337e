/*
 * Base of the constant literals; its visit passes itself typed as Literal, so subclasses override
 * visit to call the visitor with their own type.
 */
package solnetix.literal;

import solnetix.plugin.Visitor;

public abstract class Literal {
  public void visit(Visitor visitor) {
    visitor.visit(this);
  }
}
