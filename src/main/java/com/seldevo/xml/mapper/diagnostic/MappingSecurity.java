/*
 * Diagnostic error for a security exception while invoking a mapped class member. It reports the
 * node name, the member's declaring class and its name.
 */
package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.xml.mapper.NodeMap;

import java.lang.reflect.Member;

public class MappingSecurity extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"description",			// summary description
		"tag",					// as token
		"class",				// named class
		"method"				// class member
	};
	
	public MappingSecurity(SecurityException e, NodeMap map, Member member)
	{
		// Four values, one per xmlTags entry, in order.
		super(new String [] {
			"Security error when invoking mapped class",
			map.name(),
			member.getDeclaringClass().getName(),
			member.getName()});
		}


	public String [] tags()
	{
		return xmlTags;
		}
	}
