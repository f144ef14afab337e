/*
 * Checks a context string character by character and reports each rule it breaks.
 */
package solnetix.semantic;

import solnetix.diagnostic.Asterisk;
import solnetix.diagnostic.BadPrefixCharacter;
import solnetix.diagnostic.IllegalCharacters;

/**
 * A context string starts with a letter and holds letters, digits, '.', '_' and '*', the
 * asterisk only last.
 */
public class ContextString extends Semantic
	{
	public static void check(solnetix.literal.String str)
		{
		String s = str.value;
		// An empty string fails here and the loop never runs, so it gets exactly one report.
		if (s.length() == 0 || !isLetter(s.charAt(0)))
			report(new BadPrefixCharacter());
		for (int i = 1; i < s.length(); i++)
			{
			char c = s.charAt(i);
			// Each asterisk that is not last is reported and the scan goes on. For "a*b*" there is
			// one report, for index 1, and the final asterisk passes.
			if (c == '*' && i < s.length() - 1)
				report(new Asterisk());
			else if (!isLetter(c) && !(c >= '0' && c <= '9') && c != '.' && c != '_' && c != '*')
				{
				// The scan stops at the first illegal character, so at most one IllegalCharacters
				// report is made.
				report(new IllegalCharacters());
				return;
				}
			}
		}

	private static boolean isLetter(char c)
		{ return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'); }
	}
