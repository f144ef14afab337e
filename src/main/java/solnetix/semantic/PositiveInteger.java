/*
 * Returns true only for an integer literal above zero. Otherwise it reports one diagnostic at l,
 * and a null literal fails the first test.
 */
package solnetix.semantic;

import com.seldevo.utility.location.Location;

import solnetix.diagnostic.IntegerValueRequired;
import solnetix.literal.Literal;

/**
 * A bound or array size is a positive integer.
 */
public class PositiveInteger extends Semantic
	{
	public static boolean check(Literal lit, Location l)
		{
		if (!(lit instanceof solnetix.literal.Integer))
			{
			report(new IntegerValueRequired(l));
			return false;
			}
		// Zero and negative values fail here. A bound of 0 reports PositiveInteger, while a float
		// literal has already reported IntegerValueRequired.
		if (((solnetix.literal.Integer) lit).value <= 0)
			{
			report(new solnetix.diagnostic.PositiveInteger(l));
			return false;
			}
		return true;
		}
	}
