/*
 * Internal diagnostic raised when a reflectively invoked mapping method fails. Being Internal, it
 * carries an action line asking for a report to maintainers, then the node name, the member's
 * declaring class and its name.
 */
package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.utility.diagnostic.Internal;
import com.seldevo.xml.mapper.NodeMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;

public class MappingInvocationTarget extends Internal
{
	protected static String [] xmlTags =
	{
		"description",			// summary description
		"action",				// what can be done about it
		"tag",					// mapped token
		"class",				// named class
		"method"				// class method
	};
	
	public MappingInvocationTarget(InvocationTargetException e, NodeMap map, Member member)
	{
		// Five values in xmlTags order: description, action, tag, class, method; the method name
		// comes from the Member, so a field or constructor works too.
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
