package solnetix.map;

import solnetix.construct.Attribute;
import solnetix.construct.Contained;
import solnetix.construct.Enumeration;
import solnetix.construct.Interface;
import solnetix.construct.Member;
import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.construct.Sequence;
import solnetix.construct.Structure;
import solnetix.type.Char;
import solnetix.type.Octet;
import solnetix.type.SignedShort;
import solnetix.type.Type;
import solnetix.type.UnsignedLong;
import solnetix.type.UnsignedShort;

/**
 * The <code> solnetix.map.CorbaConnector </code> class contains utilities that
 * map IDL constructs onto the names, types and value conversions used by the
 * BOI and wrapper classes of the CORBA connector.
 */

public class CorbaConnector {

    /**
     * This is static state shared by every caller. It stays empty, meaning no prefix, until the
     * setter is called.
     */
    private static String wrapperPackagePrefix = "";

    /**
     * Get the wrapper package prefix.
     */

    public static String getWrapperPackagePrefix() {
        return wrapperPackagePrefix;
    }

    /**
     * Get the wrapper package name, that is the wrapper package prefix without
     * its trailing dots.
     */

    public static String getWrapperPackage() {
        String result = wrapperPackagePrefix;
        // Strips every trailing dot, so "a.b.." gives "a.b" and the empty default gives "".
        while (result.endsWith("."))
            result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * Set the wrapper package prefix to be <code> prefix </code>. It means that a
     * wrapper class <code> wrapperClass </code> is located in the package
     * <code> prefix.wrapperClass </code> .
     */

    public static void setWrapperPackagePrefix(String prefix) {
        wrapperPackagePrefix = prefix;
        // This ensures the prefix ends with a dot so it can be joined directly to a class name. An
        // empty prefix becomes ".", and a null prefix throws.
        if (!wrapperPackagePrefix.endsWith("."))
            wrapperPackagePrefix += ".";
    }

    /**
     * Get the QCD type name. For a parameter, this is the mangled name; for any
     * other contained construct, this is its identifier.
     */

    public static String getQcdType(Contained self) {
        String result;
        // Only parameters are mangled here; all other constructs keep their bare id.
        if (self instanceof Parameter)
            result = getMangledName(self);
        else
            result = self.id;
        return result;
    }

    /**
     * Get the QCD type name of the given type.
     */

    public static String getQcdType(Type self) {
        return self.id;
    }

    /**
     * Get the mangled qualified identifier for the given contained construct,
     * for use with QCD.
     */

    public static String getQcdId(Contained self) {
        return getMangledName(self);
    }

    /**
     * Get the mangled qualified identifier for the given type, for use with
     * QCD.
     */

    public static String getQcdId(Type self) {
        return getMangledName(self);
    }

    /**
     * Get the mangled name of the contained construct. For an operation, it is
     * the operation name. For a parameter, it is "m_", followed by the parent's
     * name and the parameter name, separated by "__". For an attribute, it is
     * "_set_", followed by the attribute name and "__value". For other contained
     * constructs, it is the qualified name with "__" as separator, prefixed by
     * "global__" when the construct is not nested.
     */

    private static String getMangledName(Contained self) {
        String result;
        // The checks run in order: operation "op" keeps "op", its parameter "x" gives "m_op__x",
        // and attribute "a" gives "_set_a__value".
        if (self instanceof Operation)
            result = self.id;
        else if (self instanceof Parameter)
            result = "m_" + self.parent.id + "__" + self.id;
        else if (self instanceof Attribute)
            result = "_set_" + self.id + "__value";
        else {
            result = self.qualified("__");
            // A qualified name equal to the bare id marks a top-level construct, so struct S gives
            // "global__S", while S inside module M gives "M__S".
            if (result.equals(self.id))
                result = "global__" + result;
        }
        return result;
    }

    /**
     * Get the mangled name of the type. The type may or may not be contained;
     * if it is not, its identifier is used.
     */

    private static String getMangledName(Type self) {
        String result;
        if (self instanceof Contained)
            result = getMangledName((Contained) self);
        else
            result = self.id;
        return result;
    }

    /**
     * Get the java code necessary to convert a value of the given idl type
     * from its CORBA format into the format used by the BOI classes.
     * 
     * @param self
     *            the idl type of the data.
     * @param expr
     *            java expression of the data in its CORBA format.
     * @return java expression for the conversion of <code> expr </code> to the
     *         BOI format.
     */

    public static String boiValue(Type self, String expr) {
        Type type = self.unalias();
        String result;
        // A char becomes a one-character String, and an enumeration becomes its int value through
        // value().
        if (type instanceof Char)
            result = "new String(new char[]{" + expr + "})";
        else if (type instanceof Enumeration)
            result = expr + ".value()";
        // The Java int or short of an unsigned value is read without its sign.
        else if (type instanceof UnsignedLong)
            result = "((" + expr + ") & 0xFFFFFFFFL)";
        else if (type instanceof UnsignedShort)
            result = "((" + expr + ") & 0xFFFF)";
        else
            result = expr;
        return result;
    }

    /**
     * Get the java code necessary to convert a value of the given idl type
     * from the format used by the BOI classes into its CORBA format.
     * 
     * @param self
     *            the idl type of the data.
     * @param expr
     *            java expression of the data in its BOI format.
     * @return java expression for the conversion of <code> expr </code> to the
     *         CORBA format.
     */

    public static String corbaValue(Type self, String expr) {
        Type type = self.unalias();
        String result;
        // The BOI side holds unsigned long as a long, so the int cast wraps values above
        // 2147483647; 4294967295 becomes -1.
        if (type instanceof UnsignedLong)
            result = "(int)(" + expr + ")";
        else if (type instanceof Char)
            result = "(" + expr + ").charAt(0)";
        else if (type instanceof UnsignedShort)
            result = "(short)(" + expr + ")";
        else if (type instanceof Enumeration) {
            // This reverses boiValue, rebuilding the enumeration from its int with the Java-mapped
            // class's from_int.
            String typeExpr = Java.map(type);
            result = typeExpr + ".from_int(" + expr + ")";
        } else
            result = expr;
        return result;
    }

    private static String boiPackagePrefix = "";

    /**
     * Get the Boi package prefix.
     */

    public static String getBoiPackagePrefix() {
        return boiPackagePrefix;
    }

    /**
     * Set the Boi package prefix to be <code> prefix </code>. It means that a
     * Boi class <code> boiClass </code> is located in the package
     * <code> prefix.boiClass </code> .
     */

    public static void setBoiPackagePrefix(String prefix) {
        boiPackagePrefix = prefix;
        if (!boiPackagePrefix.endsWith("."))
            boiPackagePrefix += ".";
    }

    /**
     * Get the boi class's name matching the given idl Interface <code> self </code>.
     */

    public static String boiType(Interface self) {
        String result = boiPackagePrefix + self.id;
        return result;
    }

    /**
     * Get the boi class's type matching the given idl type <code> self </code>.
     */

    public static String boiType(Type self) {
        Type unalias = self.unalias();
        String result;
        // Only structures and sequences get a prefixed BOI class. Everything not listed, such as
        // signed long, unsigned short and enumerations, falls through to int.
        if ((unalias instanceof Structure) || (unalias instanceof Sequence))
            result = boiPackagePrefix + getQcdId(unalias);
        else if (unalias instanceof solnetix.type.Boolean)
            result = "boolean";
        else if ((unalias instanceof Char) || (unalias instanceof solnetix.construct.String))
            result = "String";
        else if (unalias instanceof Octet)
            result = "byte";
        else if (unalias instanceof SignedShort)
            result ="short";
        else if (unalias instanceof solnetix.type.Float)
            result ="float";
        else if (unalias instanceof solnetix.type.Double)
            result ="double";
        else if (unalias instanceof UnsignedLong)
            result ="long";
        else
            result = "int";
        return result;
    }

    /**
     * Get the boi class's Operation's name  matching the given idl operation
     */
    public static String boiReturnType(Operation o) {
      // For operation "get" this gives the prefix followed by "m_getReturn".
      return boiPackagePrefix + "m_" + o.id +"Return";
    }

    /**
     * Get the boi Class's Attribute's name  matching the given idl attribute
     */
    public static String boiReturnType(Attribute a, String id) {
      // The caller-supplied id goes between the prefix and the attribute id.
      return boiPackagePrefix + id + a.id +"Return";
    }

    /**
     * Get the boi class's type matching the given idl Attribute <code> self </code>.
     */

    public static String boiType(Attribute self) {
        // For attribute "a" this gives the prefix followed by "_set_a__value".
        String result = boiPackagePrefix + getQcdId(self);
        return result;
    }
    /**
     * Get the boi class's type matching the given idl Parameter <code> self </code>.
     */

    public static String boiType(Parameter self) {
        String result = boiPackagePrefix + getQcdId(self);
        return result;
    }

    /**
     * Get the boi class's type matching the given idl Member <code> self </code>.
     */

    public static String boiType(Member self) {
        String result = boiPackagePrefix + getQcdId(self);
        return result;
    }
}
