/*
 * Reports a KeywordConflict for an identifier that matches a listed keyword when case is ignored.
 */
package solnetix.semantic;

import solnetix.diagnostic.KeywordConflict;

/**
 * An identifier may not be an IDL keyword spelled in other case.
 */
public class Keyword extends Semantic
	{
	protected static String[] keywords =
		{
		"any", "attribute", "boolean", "case", "char", "const", "context", "default", "double",
		"enum", "exception", "FALSE", "float", "in", "inout", "interface", "long", "module",
		"Object", "octet", "oneway", "out", "raises", "readonly", "sequence", "short", "string",
		"struct", "switch", "TRUE", "typedef", "union", "unsigned", "void"
		};

	public static void check(String id)
		{
		// An exact match is reported too, since equalsIgnoreCase also matches identical spellings.
		// No two entries are equal ignoring case, so there is at most one report.
		for (int i = 0; i < keywords.length; i++)
			if (id.equalsIgnoreCase(keywords[i]))
				report(new KeywordConflict(id));
		}
	}
