package solnetix.reference;

/**
 * A declaration that names a literal value: a constant or an enumerator.
 */
public interface Literal
	{
	public solnetix.literal.Literal getLiteral();
	}
