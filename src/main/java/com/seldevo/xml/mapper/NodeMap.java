/*
 * Maps XML nodes onto Java objects by reflection. Each node keeps its parent and, in map, the
 * object built for it; subclasses choose in map() whether to bootstrap, call setField, or defer.
 * bootstrap turns a node name into a class from mapper.factory_package and installs an instance as
 * the parent's object. setField then tries a public field named after the node, then a
 * one-argument method through invokeMethod, and finally the parent's _unmapped hook through
 * noMapping. newInstance builds each value from value() and passes the mapper and the namespace
 * URI into it. mapper.bootstrap_failed is shared by all nodes and halts all setField work once it
 * is set.
 */
package com.seldevo.xml.mapper;

import com.seldevo.xml.mapper.diagnostic.MappingClassCreateFailed;
import com.seldevo.xml.mapper.diagnostic.MappingFieldIsFinal;
import com.seldevo.xml.mapper.diagnostic.MappingIllegalAccess;
import com.seldevo.xml.mapper.diagnostic.MappingIllegalArgument;
import com.seldevo.xml.mapper.diagnostic.MappingInvocationTarget;
import com.seldevo.xml.mapper.diagnostic.MappingSecurity;
import com.seldevo.xml.mapper.diagnostic.MappingSimplexParent;
import com.seldevo.xml.mapper.diagnostic.MultidimensionalArrayNotSupported;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

//==============================================================
// NodeMap
//==============================================================
public abstract class NodeMap {

    //--- tree structure ---
    public NodeMap parent;
    /**
     * Object built for this node; child nodes set its fields or call its methods. It stays null
     * until bootstrap, noMapping, invokeMethod or setField assigns it.
     */
    public Object map = null;
    /**
     * Stays true until a bootstrap clears it. While the parent is simplex, setField children
     * report MappingSimplexParent, TextMap children call deferredMap, and CommentMap children are
     * skipped.
     */
    protected boolean simplex = true;

    //--- configuration ---
    protected XmlMapper mapper;

    //--- interpretation ---
    // The purpose of these are to provide a standard method of translating
    // names and values to Java objects.  The name is translated to its
    // standard form and will be equivalent to the getter/setter name for the
    // object.  The standard forming process is fairly simple, though
    // unorthodox: dashes are converted to underbars and number signs are
    // converted to underbars; in essence the name is converted to the
    // corresponding Java field name which makes the setting analog simple.
    // The only transformation that is applied to the value is conversion to a
    // numeric type if needed for the getter/setter method.

    // nodes can specify a full or partial namespace URI to further qualify
    // the name
    protected String uri = "";

    abstract protected void map();
    /**
     * newInstance passes this as the single constructor argument; null selects the no-argument
     * constructor instead.
     */
    protected abstract Object value();
    abstract public String category();
    /**
     * Raw node name. setField and invokeMethod also lowercase it after the character replacements,
     * so "Max-Size" becomes "max_size".
     */
    String name;

    //--- value ---

    Object value; // local value

/****************************************************************
 *
 * node
 *
 */

    //--- NodeMap ---
    protected NodeMap(XmlMapper mapper) {
        // Root form with no parent; only the parent-less root node is built this way.
        parent = null;
        this.mapper = mapper;
    }

    /**
     * Child form; the parent's map must be set before this node's setField or noMapping can use
     * it.
     */
    protected NodeMap(NodeMap parent, XmlMapper mapper) {
        this.parent = parent;
        this.mapper = mapper;
    }

    //--- noMapping ---
    protected void noMapping() {
        // Last fallback when no field or method matches. It calls the public _unmapped(String) on
        // the parent's object with this node's name, and the returned object becomes this node's
        // map so that its children map into it. Any reflection failure is reported and leaves map
        // null.
        Method setMapper = null;
        Class factory = null;
        try {
            // The parent's class is kept only so diagnostics can name it.
            factory = parent.map.getClass();
            setMapper = factory.getMethod(
                    "_unmapped",
                    new Class [] {String.class});
            map = setMapper.invoke(
                    parent.map,
                    new Object [] {name});
            // A null result from _unmapped is reported as a failed class creation, and a base
            // object takes its place.
            if (map == null) {
                mapper.report(new MappingClassCreateFailed(this, factory));
                map = new MappingBase();
                ((MappingBase) map)._setMapper(mapper);
                ((MappingBase) map)._setNamespaceURI(uri);
            }
        } catch (NoSuchMethodException error) {
            // A parent object that has no _unmapped method is reported as a failed class creation.
            mapper.report(new MappingClassCreateFailed(error, this, factory));
        } catch (SecurityException error) {
            mapper.report(new MappingSecurity(error, this, setMapper));
        } catch (IllegalAccessException error) {
            mapper.report(new MappingIllegalAccess(error, this, setMapper));
        } catch (IllegalArgumentException error) {
            mapper.report(new MappingIllegalArgument(error, this, setMapper));
        } catch (InvocationTargetException error) {
            mapper.report(new MappingInvocationTarget(error, this, setMapper));
        }
    }

    //--- invokeMethod ---
    protected void invokeMethod() {
        // Finds a one-argument method on the parent's object named after the normalized node name,
        // builds its argument with newInstance, and invokes it. A non-void return value becomes
        // this node's map, so the method can act as a factory; a void method leaves the argument
        // itself as map. Example: text "abc" is named "_text", so MappingBase._text(String)
        // receives new String("abc"), and its return value becomes map.
        Method setMethod = null;
        try {
            setMethod = getGenericMethod(
                    parent.map.getClass(), name().replace('-', '_').replace('#', '_').toLowerCase());
            Object argument = newInstance(setMethod.getParameterTypes()[0]);
            // newInstance has already reported the failure, so the method is not invoked.
            if (argument == null)
                return;
            map = setMethod.invoke(
                    parent.map, new Object [] {argument});
            if (setMethod.getReturnType().equals(void.class))
                map = argument;
        } catch (NoSuchMethodException error) {
            // With no method of that name, the node falls through to the parent's _unmapped hook.
            noMapping();
        } catch (SecurityException error) {
            mapper.report(new MappingSecurity(error, this, setMethod));
        } catch (IllegalAccessException error) {
            mapper.report(new MappingIllegalAccess(error, this, setMethod));
        } catch (IllegalArgumentException error) {
            mapper.report(new MappingIllegalArgument(error, this, setMethod));
        } catch (InvocationTargetException error) {
            mapper.report(new MappingInvocationTarget(error, this, setMethod));
        }
    }

    //--- getGenericMethod ---
    protected Method getGenericMethod(Class aClass, String method_name)
            throws NoSuchMethodException {
        // Walks the class and then each superclass. For each one it checks the declared methods of
        // any access level, then the methods declared by its directly implemented interfaces. It
        // returns the first method with the given name and exactly one parameter, so overloads are
        // not told apart, and the JDK does not specify the order of getDeclaredMethods.
        for (; aClass != null; aClass = aClass.getSuperclass()) {
            Method [] methods = aClass.getDeclaredMethods();
            int i;
            for (i = 0; i < methods.length; ++i)
                if (methods[i].getName().equals(method_name) &&
                        methods[i].getParameterTypes().length == 1)
                    return methods[i];
            Class [] interfaces = aClass.getInterfaces();
            for (i = 0; i < interfaces.length; ++i) {
                methods = interfaces[i].getDeclaredMethods();
                for (int j = 0; j < methods.length; ++j)
                    if (methods[j].getName().equals(method_name) &&
                            methods[j].getParameterTypes().length == 1)
                        return methods[j];
            }
        }
        // Reached only when the whole hierarchy has no match; invokeMethod turns this into
        // noMapping.
        throw new NoSuchMethodException();
    }

    //--- bootstrap ---
    protected void bootstrap() {
        // Once any bootstrap has failed, later attempts return at once and the failure flag stays
        // set.
        if (mapper.bootstrap_failed)
            return;
        Object factory = null;
        {
            // Builds the class suffix by upper-casing the first letter, lowercasing the rest and
            // replacing '-' with '_'. Example: "my-doc" becomes "My_doc", and with prefix "a.b."
            // the class tried is "a.b.My_doc". Prefixes are joined with no separator, so each must
            // end in '.'. An empty name makes substring throw StringIndexOutOfBoundsException.
            String node_name = new StringBuffer()
                    .append(name ().substring(0,1).toUpperCase())
                    .append(name ().substring(1).toLowerCase()).toString();
            node_name = node_name.replace('-', '_');
            // Clears this node's simplex flag before the lookup, whatever the outcome.
            simplex = false;
            Class factory_class = null;
            // Tries each prefix in array order and keeps the first class that loads.
            for (int i = 0; i < mapper.factory_package.length; ++i) {
                String class_name = new StringBuffer()
                        .append(mapper.factory_package[i])
                        .append(node_name).toString();
                try {
                    factory_class = Class.forName(class_name);
                } catch (Exception ex) {
                    factory_class = null;
                    continue;
                }
                break; // on success
            }
            Constructor constructMethod = null;
            try {
                // The flag is set first and cleared only after every step succeeds. A missing
                // class or any caught exception therefore leaves it set, and every later setField
                // returns early.
                mapper.bootstrap_failed = true;
                if (factory_class == null)
                    return;
                // Fetched to require a public no-argument constructor before the instance is
                // created on the next line.
                constructMethod = factory_class.getConstructor();
                map = factory_class.newInstance();
                propagateMapper(map);
                // The new object also becomes the parent's map, so when the parent is the
                // DocumentMap, root() returns it; clearing parent.simplex lets sibling nodes set
                // fields on it.
                parent.map = map;
                parent.simplex = false;
                mapper.bootstrap_failed = false;
            } catch (NoSuchMethodException error) {
                mapper.report(new MappingClassCreateFailed(error, this, factory_class));
            } catch (InstantiationException error) {
                mapper.report(new MappingClassCreateFailed(error, this, factory_class));
            } catch (IllegalAccessException error) {
                mapper.report(new MappingIllegalAccess(error, this, constructMethod));
            } catch (SecurityException error) {
                mapper.report(new MappingSecurity(error, this, constructMethod));
            }
        }
    }

    //--- newInstance ---
    // the purpose of this method is to instantiate the supplied type and
    // propagate mapper configuration as needed
    protected Object newInstance(Class aClass) {
        // A constructor cannot be looked up for a primitive type, so the wrapper class is used
        // instead, e.g. int becomes Integer.
        if (aClass.isPrimitive()) {
            if (aClass.equals(boolean.class))
                aClass = Boolean.class;
            else if (aClass.equals(byte.class))
                aClass = Byte.class;
            else if (aClass.equals(char.class))
                aClass = Character.class;
            else if (aClass.equals(double.class))
                aClass = Double.class;
            else if (aClass.equals(float.class))
                aClass = Float.class;
            else if (aClass.equals(int.class))
                aClass = Integer.class;
            else if (aClass.equals(long.class))
                aClass = Long.class;
            else if (aClass.equals(short.class))
                aClass = Short.class;
        }
        Constructor constructor = null;
        Object instance = null;
        try {
            // With a non-null value(), this looks for a public constructor whose one parameter is
            // exactly value()'s runtime class; otherwise it uses the public no-argument
            // constructor. Example: attribute value "5" for an int field uses Integer(String) and
            // gives 5. A char target fails, since Character has no String constructor.
            constructor = aClass.getConstructor(
                    value() != null ? new Class [] {value().getClass()}
                            : new Class [] {});
            instance = constructor.newInstance(
                    value() != null ? new Object [] {value()}
                            : new Object [] {});
            if (instance != null) {
                // Only an instance that was actually created receives the mapper and the namespace
                // URI.
                propagateMapper(instance);
                propagateNamespace(instance);
            }
        } catch (InstantiationException error) {
            mapper.report(new MappingClassCreateFailed(error, this, aClass));
        } catch (NoSuchMethodException error) {
            mapper.report(new MappingClassCreateFailed(error, this, aClass));
        } catch (SecurityException error) {
            mapper.report(new MappingSecurity(error, this, constructor));
        } catch (IllegalAccessException error) {
            mapper.report(new MappingIllegalAccess(error, this, constructor));
        } catch (IllegalArgumentException error) {
            mapper.report(new MappingIllegalArgument(error, this, constructor));
        } catch (InvocationTargetException error) {
            mapper.report(new MappingInvocationTarget(error, this, constructor));
        }
        // Null after any reported failure; callers treat null as already reported and stop.
        return instance;
    }

    //--- propagateMapper ---
    protected void propagateMapper(Object instance) {
        // Calls a public _setMapper(XmlMapper) on the instance, as MappingBase defines. A class
        // without it is silently left alone.
        Method setMapper = null;
        try {
            setMapper = instance.getClass().getMethod(
                    "_setMapper",
                    new Class [] {XmlMapper.class});
            setMapper.invoke(instance, new Object [] {mapper});
        } catch (NoSuchMethodException ex) {
            // ignore if mapping method is not available
        } catch (SecurityException error) {
            mapper.report(new MappingSecurity(error, this, setMapper));
        } catch (IllegalAccessException error) {
            mapper.report(new MappingIllegalAccess(error, this, setMapper));
        } catch (IllegalArgumentException error) {
            mapper.report(new MappingIllegalArgument(error, this, setMapper));
        } catch (InvocationTargetException error) {
            mapper.report(new MappingInvocationTarget(error, this, setMapper));
        }
    }

    //--- propagateNamespace ---
    protected void propagateNamespace(Object instance) {
        // Same lookup pattern as propagateMapper, for _setNamespaceURI(String), passing this
        // node's uri.
        Method setNamespaceURI = null;
        try {
            setNamespaceURI = instance.getClass().getMethod(
                    "_setNamespaceURI",
                    new Class [] { String.class });
            setNamespaceURI.invoke(instance, new Object [] {uri});
        } catch (NoSuchMethodException ex) {
            // ignore if mapping method is not available
        } catch (SecurityException error) {
            mapper.report(new MappingSecurity(error, this, setNamespaceURI));
        } catch (IllegalAccessException error) {
            mapper.report(new MappingIllegalAccess(error, this, setNamespaceURI));
        } catch (IllegalArgumentException error) {
            mapper.report(new MappingIllegalArgument(error, this, setNamespaceURI));
        } catch (InvocationTargetException error) {
            mapper.report(new MappingInvocationTarget(error, this, setNamespaceURI));
        }
    }

    //--- deferredMap ---
    // the purpose of this method is to provide a means for a class to obtain
    // its data in a single parsing operation, instead of piecemeal reading
    // through setters
    protected void deferredMap(String value) {}

    //--- setField ---
    protected void setField() {
        // Returns with no diagnostic when bootstrapping has failed or the parent has no object to
        // receive the value.
        if (mapper.bootstrap_failed || parent.map == null)
            return;
        if (parent.simplex) { // parent is wrong mapping type
            mapper.report(new MappingSimplexParent(this));
            return;
        }
        // Looks up a public field, inherited ones included, on the parent's object under the
        // normalized name, then under the doubled name "n_n", and only then a method through
        // invokeMethod. Example: a node named "class" is tried as field "class", then as
        // "class_class", so a Java keyword can still reach a field.
        Class aClass = parent.map.getClass();
        Field field = null;
        String field_name = null;
        try {
            field_name = new String(name ());
            field_name = field_name.replace('-', '_').replace('#', '_').toLowerCase();
            field = aClass.getField(field_name);
        } catch (NoSuchFieldException error) {
            // try second field name
            field_name = field_name + "_" + field_name;
            try {
                field = aClass.getField(field_name);
            } catch (NoSuchFieldException error2) {
                // get the appropriate specialized method and invoke with one argument
                invokeMethod();
                return;
            }
        }
        // A final field is reported and skipped before any instance is built.
        if (Modifier.isFinal(field.getModifiers())) {
            mapper.report(new MappingFieldIsFinal(this, field));
            return;
        }
        Class fieldClass = field.getType();
        // Array fields collect repeated nodes. Each occurrence builds one element and replaces the
        // array with a copy one slot longer that holds it at the end. Example: a field holding 2
        // elements becomes a new array of 3 with this node's object at index 2; a null field
        // starts a 1-element array.
        if (fieldClass.isArray()) {
            Class componentClass = fieldClass.getComponentType();
            // Only one array dimension is supported; nested arrays are reported and the node is
            // skipped.
            if (componentClass.isArray()) { // array of arrays
                mapper.report(new MultidimensionalArrayNotSupported(this, fieldClass));
                return;
            }
            try {
                Object oldArray = field.get(parent.map);
                map = newInstance(componentClass);
                // newInstance has already reported the failure, so the field keeps its old array.
                if (map == null)
                    return;
                int length = oldArray != null
                        ? Array.getLength(oldArray) : 0;
                Object newArray = Array.newInstance(
                        componentClass, length + 1);
                if (oldArray != null)
                    System.arraycopy(oldArray, 0,
                            newArray, 0, length);
                Array.set(newArray, length, map);
                field.set(parent.map, newArray);
            } catch (IllegalAccessException error) {
                mapper.report(new MappingIllegalAccess(error, this, field));
            } catch (IllegalArgumentException error) {
                mapper.report(new MappingIllegalArgument(error, this, field));
            }
            return;
        }
        // Scalar field: the new object overwrites any earlier value, so a repeated node keeps only
        // its last occurrence.
        map = newInstance(fieldClass);
        if (map == null)
            return;
        try {
            field.set(parent.map, map);
        } catch (IllegalAccessException error) {
            mapper.report(new MappingIllegalAccess(error, this, field));
        } catch (IllegalArgumentException error) {
            mapper.report(new MappingIllegalArgument(error, this, field));
        }
        return;
    }

    //--- name ---
    public String name() {
        // TextMap and CommentMap override this to return fixed names, so their content goes to
        // _text, _whitespace or _comment.
        return name;
    }

}
