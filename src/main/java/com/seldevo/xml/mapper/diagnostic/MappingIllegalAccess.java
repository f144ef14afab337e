/*
 * Diagnostic error for reflective access to a mapping class member that was refused. It reports
 * the node name, the member's declaring class and the member's name.
 */
package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.xml.mapper.NodeMap;

import java.lang.reflect.Member;

public class MappingIllegalAccess extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"text",				// textual summary of error
		"tag",				// as token
		"class",			// named class
		"member",			// member name
	};


	public MappingIllegalAccess(IllegalAccessException e, NodeMap map, Member member)
	{
		// The four values match the four xmlTags entries in order.
		super(new String [] {
			"Could not access method in mapping class",
			map.name(),
			member.getDeclaringClass().getName(),
			member.getName()});
		}


	public String [] tags()
	{
		return xmlTags;
		}
	}
