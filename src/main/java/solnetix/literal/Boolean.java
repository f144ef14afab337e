/*
 * Boolean constant literal that prints as true or false and equals only another Boolean with the
 * same value. Its visit passes itself with static type Boolean, so overload resolution can pick a
 * Boolean-specific visit.
 */
package solnetix.literal;

import solnetix.plugin.Visitor;

public class Boolean extends Literal {
  public boolean value;

  public java.lang.String toString() {
    return java.lang.String.valueOf(this.value);
  }

  public Boolean(boolean value) {
    this.value = value;
  }

  public boolean equals(java.lang.Object that) {
    if (that == null) return false;
    if (that instanceof Boolean) {
      if (this.value != ((Boolean) that).value) return false;
      return true;
    }
    return false;
  }

  public void visit(Visitor visitor) {
    visitor.visit(this);
  }
}
