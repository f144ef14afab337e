/*
 * Arithmetic operations a constant literal supports, each taking the other operand as a Literal
 * and giving a Literal.
 */
package solnetix.literal;

public interface Arithmetic {
  Literal negate();

  Literal add(Literal lit);

  Literal multiply(Literal lit);

  Literal divide(Literal lit);

  Literal subtract(Literal lit);
}
