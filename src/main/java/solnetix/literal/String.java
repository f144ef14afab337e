/*
 * String constant literal built up piece by piece through append. Equality compares contents with
 * compareTo.
 */
package solnetix.literal;

import solnetix.plugin.Visitor;

/**
 * item representing string, wstring type
 */
public class String extends Literal {
  /**
   * Starts empty, so append can be called at once and a fresh literal prints as nothing.
   */
  public java.lang.String value = new java.lang.String("");

  public java.lang.String toString() {
    return this.value;
  }

  public boolean equals(java.lang.Object that) {
    if (that == null) return false;
    if (that instanceof String) {
      if (this.value.compareTo(((String) that).value) != 0) return false;
      return true;
    }
    return false;
  }

  public void visit(Visitor visitor) {
    visitor.visit(this);
  }

  public void append(java.lang.String string) {
    // concat returns a new string that replaces value, so appending "b" and then "c" to "a" gives
    // "abc".
    this.value = this.value.concat(string);
  }
}
