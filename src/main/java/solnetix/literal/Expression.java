/*
 * Adds bitwise, shift, complement and modulo operations to Arithmetic; Integer implements them,
 * and Enumerator through it.
 */
package solnetix.literal;

public interface Expression extends Arithmetic {
  Literal and(Literal lit);

  Literal or(Literal lit);

  Literal xor(Literal lit);

  Literal shift_left(Literal lit);

  Literal shift_right(Literal lit);

  Literal complement();

  Literal modulo(Literal lit);
}
