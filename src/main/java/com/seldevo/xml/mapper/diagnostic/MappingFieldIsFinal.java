package com.seldevo.xml.mapper.diagnostic;

import com.seldevo.xml.mapper.NodeMap;

import java.lang.reflect.Field;

/**
 * Diagnostic raised when a mapping target field is declared final.
 */
public class MappingFieldIsFinal extends com.seldevo.utility.diagnostic.Error
{
	protected static String [] xmlTags =
	{
		"text",
		"tag",				// as token
		"class",			// named class
		"field",
		"type"
	};

	/**
	 * Reports the element name and the field's class, name and type.
	 */
	public MappingFieldIsFinal(NodeMap map, Field field)
	{
		super(new String [] {
			"Cannot map to a field marked final",
			map.name(),
			field.getDeclaringClass().getName(),
			field.getName(),
			field.getType().getName()});
		}

	public String [] tags()
	{
		return xmlTags;
		}
	}
