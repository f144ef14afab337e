package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.utility.diagnostic.Internal;
import com.seldevo.xml.mapper.NodeMap;

import java.lang.reflect.Member;

/**
 * This is reported as an internal error, not a user error, so the text asks that it be reported.
 */
public class MappingIllegalArgument extends Internal
{
 	protected static String [] xmlTags =
 	{
		"description",		// summary description
 		"action",			// what can be done about it
		"tag",				// as token
		"class",			// named class
		"member"			// member name
	};

	
	public MappingIllegalArgument(IllegalArgumentException e, NodeMap map, Member member)
	{
		// The values line up by position with xmlTags, and the second entry is the suggested
		// action.
		super(new String [] {
			"Internal error using reflection",
			"Report this error to program maintainers",
			map.name(),
			member.getDeclaringClass().getName(),
			member.getName()});
		}


	public String [] tags()
	{
		return xmlTags;
		}
	}
