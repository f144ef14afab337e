/*
 * Collects the labels of all cases in order and reports any label already seen.
 */
package solnetix.semantic;

import java.util.Vector;

import solnetix.construct.Case;
import solnetix.construct.Union;
import solnetix.diagnostic.DuplicateLabel;
import solnetix.literal.Literal;

/**
 * No two case labels of a union have the same value.
 */
public class UniqueLabel extends Semantic
	{
	public static void check(Union u)
		{
		Vector seen = new Vector();
		Case[] cases = u.getCases();
		for (int i = 0; i < cases.length; i++)
			{
			Literal[] labels = cases[i].getLabels();
			for (int j = 0; j < labels.length; j++)
				{
				// Vector.contains compares with equals, so labels count as duplicates by Literal's
				// equality.
				if (seen.contains(labels[j]))
					report(new DuplicateLabel(cases[i], labels[j]));
				// Labels are added even when already seen, so a value used three times gives two
				// reports.
				seen.addElement(labels[j]);
				}
			}
		}
	}
