package com.seldevo.xml.mapper;

import com.seldevo.xml.mapper.diagnostic.ComplexTypeDeferred;
import com.seldevo.xml.mapper.diagnostic.ElementAlreadyMapped;
import com.seldevo.xml.mapper.diagnostic.MappingOverflow;
import com.seldevo.xml.mapper.diagnostic.NoDeferredMappingClass;

import java.math.BigInteger;

//==============================================================
// ElementMap
//==============================================================
public class ElementMap extends NodeMap {

    /**
     * The type this element maps to, as found in the parent object; null when the parent has no
     * field or method for it.
     */
    public Class deferredClass = null;

    //--- map ---
    protected void map() {
        // The root element bootstraps the root class, unless a DOCTYPE already did.
        if (parent instanceof DocumentMap) {
            if (parent.map == null)
                bootstrap();
            map = parent.map;
            simplex = false;
            return;
        }
        // Nothing below an unmapped parent is mapped; setField reports a simplex parent.
        if (mapper.bootstrap_failed || parent.map == null || parent.simplex) {
            setField();
            simplex = false;
            return;
        }
        deferredClass = targetClass();
        // A simple type waits for its text, which arrives through deferredMap.
        if (deferredClass != null && isSimple(deferredClass))
            return;
        setField();
        // An element whose object could not be made stays simplex, so its text is reported.
        simplex = (map == null);
    }

    //--- deferredMap ---
    protected void deferredMap(String text) {
        if (deferredClass == null) {
            mapper.report(new NoDeferredMappingClass(this));
            return;
        }
        if (map != null) {
            mapper.report(new ElementAlreadyMapped(this));
            return;
        }
        if (!isSimple(deferredClass)) {
            mapper.report(new ComplexTypeDeferred(this));
            return;
        }
        if (overflows(text)) {
            mapper.report(new MappingOverflow(this));
            return;
        }
        value = text;
        setField();
    }

    //--- targetClass ---
    // the type that setField will fill: a field, the doubled field name, or
    // the argument of a one-argument method; an array field gives its component
    private Class targetClass() {
        Class aClass = parent.map.getClass();
        String field_name = name().replace('-', '_').replace('#', '_').toLowerCase();
        Class type = null;
        try {
            type = aClass.getField(field_name).getType();
        } catch (NoSuchFieldException error) {
            try {
                type = aClass.getField(field_name + "_" + field_name).getType();
            } catch (NoSuchFieldException error2) {
                try {
                    return getGenericMethod(aClass, field_name).getParameterTypes()[0];
                } catch (NoSuchMethodException error3) {
                    return null;
                }
            }
        }
        return type.isArray() ? type.getComponentType() : type;
    }

    //--- isSimple ---
    private static boolean isSimple(Class aClass) {
        return aClass.isPrimitive() || aClass.equals(String.class) || aClass.equals(Boolean.class)
                || aClass.equals(Character.class)
                || (Number.class.isAssignableFrom(aClass) && aClass.getName().startsWith("java.lang."));
    }

    //--- overflows ---
    // an integer too wide for its integral type, e.g. 300 for a byte
    private boolean overflows(String text) {
        int bits;
        if (deferredClass.equals(byte.class) || deferredClass.equals(Byte.class))
            bits = 8;
        else if (deferredClass.equals(short.class) || deferredClass.equals(Short.class))
            bits = 16;
        else if (deferredClass.equals(int.class) || deferredClass.equals(Integer.class))
            bits = 32;
        else if (deferredClass.equals(long.class) || deferredClass.equals(Long.class))
            bits = 64;
        else
            return false;
        try {
            return new BigInteger(text.trim()).bitLength() >= bits;
        } catch (NumberFormatException error) {
            return false;
        }
    }

    //--- ElementMap ---
    public ElementMap(NodeMap parent, String namespace, String local, String name,
            XmlMapper mapper) {
        super(parent, mapper);
        this.name = (local != null && local.length() > 0) ? local : name;
        this.uri = namespace;
    }

    //--- value ---
    protected Object value() {
        return value;
    }

    public String category() {
        return "element";
    }
}
