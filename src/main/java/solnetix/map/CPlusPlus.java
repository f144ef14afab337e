/*
 * Renders IDL types as C++ type spellings by visiting a type tree and appending text to the
 * inherited map string. The static map entry point builds a fresh mapper for each type. Basic
 * types yield CORBA names and named constructs their ::-qualified names. Parameters, attributes
 * and operations add const, _slice, * and & decorations chosen from tables indexed by
 * mapCPlusPlusType's classification, which asks isVariable whether a type has variable length. The
 * parm field carries the current parameter's mode down into typedef mapping, and anonymous
 * sequences go to a mapper class registered beforehand through setAnonymousMap.
 */
package solnetix.map;

import solnetix.construct.Array;
import solnetix.construct.Attribute;
import solnetix.construct.Case;
import solnetix.construct.Constant;
import solnetix.construct.Contained;
import solnetix.construct.Container;
import solnetix.construct.Enumeration;
import solnetix.construct.Enumerator;
import solnetix.construct.Indexed;
import solnetix.construct.Interface;
import solnetix.construct.Member;
import solnetix.construct.Module;
import solnetix.construct.Operation;
import solnetix.construct.Parameter;
import solnetix.construct.Scoped;
import solnetix.construct.Sequence;
import solnetix.construct.Specification;
import solnetix.construct.Structure;
import solnetix.construct.Typedef;
import solnetix.construct.Union;
import solnetix.literal.Default;
import solnetix.literal.Literal;
import solnetix.plugin.Generic;
import solnetix.type.Any;
import solnetix.type.Char;
import solnetix.type.Octet;
import solnetix.type.SignedLong;
import solnetix.type.SignedShort;
import solnetix.type.Type;
import solnetix.type.UnsignedLong;
import solnetix.type.UnsignedShort;

public class CPlusPlus extends Map {
	/**
	 * Shared by all instances; it must be set through setAnonymousMap before any anonymous
	 * sequence is mapped, or visit(Sequence) ends the process.
	 */
	protected static Class anonymousMapClass = null;
	/**
	 * Holds the parameter being mapped only while visit(Parameter) runs, so visit(Typedef) can see
	 * its mode; it is null otherwise.
	 */
	protected Parameter parm = null;
	protected Typedef typedef = null;
        /**
         * Result slot written by the anonymous visitor inside isVariable and reset to false at
         * each call.
         */
        boolean var = false;
	/**
	 * Decoration bits combined in the parameter and return tables; each named mask below is an OR
	 * of them, e.g. RPSL = 1|2|4 = 7 for reference, pointer and slice.
	 */
	private final int _ref = 1;
	private final int _ptr = 1<<1;
	private final int _slice = 1<<2;
	private final int _objref = 1<<3;
	private final int _const = 1<<4;
	private final int RPTR = _ref | _ptr;
	private final int CREF = _const | _ref;
	private final int RPSL = _ref | _ptr | _slice;
	private final int PTSL = _ptr | _slice;
	private final int CONR = _const | _ref;
	private final int CONP = _const | _ptr;

/**
 * Each call uses a new mapper, so the returned text holds only that type's spelling, e.g. an
 * unsigned long gives "CORBA::ULong".
 */
public static String map(Type type)
{
	CPlusPlus handle = new CPlusPlus();
	handle.visit(type);
	return handle.map;
}

// Classifies the base type: 0 basic/void, 1/2 fixed/variable constructed,
// 3 string, 4/5 fixed/variable array
private int mapCPlusPlusType(Contained contained)
{
	int coding = 0;
	// Classification compares the exact runtime class with ==, so a subclass of any class listed
	// here falls through to the error branch.
	Class base = contained.base.getClass();
	if(base == solnetix.type.Object.class) coding = 0;
	else if(base == solnetix.construct.Interface.class) coding = 0;
	else if(base == solnetix.type.SignedShort.class) coding = 0;
	else if(base == solnetix.type.SignedLong.class) coding = 0;
	else if(base == solnetix.type.UnsignedShort.class) coding = 0;
	else if(base == solnetix.type.UnsignedLong.class) coding = 0;
	else if(base == solnetix.type.Float.class) coding = 0;
	else if(base == solnetix.type.Double.class) coding = 0;
	else if(base == solnetix.type.Boolean.class) coding = 0;
	else if(base == solnetix.type.Char.class) coding = 0;
	else if(base == solnetix.type.Octet.class) coding = 0;
	else if(base == solnetix.construct.Enumeration.class) coding = 0;
	else if(base == solnetix.construct.String.class) coding = 3;
	else if(base == solnetix.type.Any.class
	|| base == solnetix.construct.Structure.class
	|| base == solnetix.construct.Union.class
	|| base == solnetix.construct.Sequence.class) {
		if(isVariable(contained.base))
			coding = 2;
		else
			coding = 1;
	}
	else if(base == solnetix.construct.Array.class) {
		if(isVariable(contained.base))
			coding = 5;
		else
			coding = 4;
	}
	else if(base == solnetix.type.Any.class) coding = 6;
	else if(base == solnetix.construct.Typedef.class) {
		// A typedef is classified by what it names, recursing through typedef chains, so a typedef
		// of a variable struct gives 2.
		Contained c = (Contained) contained.base;
		coding = mapCPlusPlusType(c);
	}
	else if(base == solnetix.type.Void.class) coding = 0;
	else System.err.println(base+" not a valid type");
	// Unrecognised bases are reported on stderr and treated as basic (0).
	return coding;
}

public void visit(solnetix.type.Void x)
{
	map += "void";
}

public void visit(Contained contained)
{
	contained.visit(this);
}

/**
 * Cases, constants, members, containers and indexed nodes are spelled by their base type, not by
 * their own name.
 */
public void visit(Case c)
{
	c.base.visit(this);
}

public void visit(Constant c)
{
	c.base.visit(this);
}

/**
 * An enumerator's type is its enumeration's qualified name.
 */
public void visit(Enumerator x)
{
	x.enumeration.visit(this);
}

public void visit(Member m)
{
	m.base.visit(this);
}

public void visit(Parameter parm)
{
	// Rows are the codes from mapCPlusPlusType, columns the in, inout and out modes. A variable
	// structure passed out is row 2, column 2, RPTR, giving "M::S*&", while a fixed one passed in
	// is CREF, giving "const M::S&".
	final int[][] parmMap = {
		{0,		_ref,		_ref},
		{CREF,		_ref,		_ref},
		{CREF,		_ref,		RPTR},
		{_const,	_ref,		_ref},
		{_const,	0,		0},
		{_const,	0,		RPSL},
		{0,		0,		0}
	};
	int coding = -1;
	int inout = -1;
	int flags = 0;
	// Published for visit(Typedef), which spells an in-mode string typedef as "char *"; it is
	// cleared once the parameter is done.
	this.parm = parm;
	coding = mapCPlusPlusType(parm);
	// A mode matching none of the three leaves inout at -1, so the table lookup below throws
	// ArrayIndexOutOfBoundsException after the message.
	if(parm.mode.isInOnly()) inout = 0;
	else if(parm.mode.isInOut()) inout = 1;
	else if(parm.mode.isOutOnly()) inout = 2;
	else System.err.println(parm.mode.getClass().getName()+" is not valid parameter mode");
	flags = parmMap[coding][inout];
	// Decorations go in a fixed order around the base type: const prefix, then _slice, * and &
	// suffixes, e.g. a variable array passed out gives "M::A_slice*&".
	if((flags & _const) > 0)
		map += "const ";
	parm.base.visit(this);
	if((flags & _slice) > 0)
		map += "_slice";
	// A plain string already maps to "char *", so the pointer flag adds no second star.
	if(parm.base.getClass() != solnetix.construct.String.class && (flags & _ptr) > 0)
		map += "*";
	if((flags & _ref) > 0)
		map += "&";
	this.parm = null;
}

public void visit(Typedef typedef)
{
	if(typedef.base.getClass() == solnetix.construct.Typedef.class
	&& ((Contained) typedef.base).base.getClass() == solnetix.construct.String.class)
	{
		// Typedef of a string typedef: map through the inner typedef
		typedef.base.visit(this);
	}
	else if(typedef.base.getClass() == solnetix.construct.String.class)
	{
		// In-mode string parameters become "char *" so that visit(Parameter) can prefix const;
		// other uses keep the typedef name.
		if(parm != null && parm.mode.isInOnly())
			map += "char *";
		else
			map += typedef.qualified("::");
	}
	else if(typedef.base.getClass() == solnetix.type.Object.class)
		map += typedef.qualified("::") + "_ptr";
	else map += typedef.qualified("::");
}

public void visit(Indexed indexed)
{
	indexed.base.visit(this);
}

public void visit(Array a)
{
	int i;
	a.base.visit(this);
	// Appends one bracketed bound per dimension after the element type, e.g. a long array with
	// indices 3 and 4 gives "CORBA::Long[3][4]".
	for(i = 0; i < a.getIndices().length; i++)
		map += "[" + a.getIndices()[i].toString() + "]";
}

public void visit(Sequence sequence)
{
	// Anonymous sequences have no C++ name here, so another Map class supplied at startup renders
	// them; without it the process exits with status -1.
	if(anonymousMapClass == null) {
		System.err.println("use of anonymous sequence and C++ map requires --anonymous-map option be specified");
		System.exit(-1);
	}
	Map map = null;
	try {
		// Needs an accessible no-argument constructor; a fresh instance per sequence keeps its
		// output separate from this mapper's string.
		map = (Map) anonymousMapClass.newInstance();
	} catch(IllegalAccessException e) {
		System.err.println("cannot access constructor for class from --anonymous-map option");
		System.exit(-1);
	} catch(InstantiationException e) {
		System.err.println("cannot instantiate class from --anonymous-map option");
		System.exit(-1);
	}
	sequence.visit(map);
	// The local variable shadows the field, hence this.map for the accumulated text.
	this.map += map.map;
}

public void visit(solnetix.construct.String s)
{
	map += "char *";
}

public void visit(Container c)
{
	c.base.visit(this);
}

public void visit(Enumeration enumeration)
{
	map += enumeration.qualified("::");
}

public void visit(Scoped scoped)
{
	scoped.visit(this);
}

public void visit(Attribute attribute)
{
	mapAttributeOperation(attribute);
}

public void visit(solnetix.construct.Exception exception)
{
	map += exception.qualified("::");
}

public void visit(Type type)
{
	type.visit(this);
}

public void visit(Any any)
{
	map += "CORBA::Any";
}

public void visit(solnetix.type.Boolean boolean_)
{
	map += "CORBA::Boolean";
}

public void visit(Char character)
{
	map += "CORBA::Char";
}

public void visit(solnetix.type.Double double_)
{
	map += "CORBA::Double";
}

public void visit(solnetix.type.Float float_)
{
	map += "CORBA::Float";
}

public void visit(solnetix.type.Object object)
{
	map += "CORBA::Object_ptr";
}

public void visit(Octet octet)
{
	map += "CORBA::Octet";
}

public void visit(SignedLong longInt)
{
	map += "CORBA::Long";
}

public CPlusPlus()
{
	// Starts from an empty string so every visit can append with +=.
	map = new String();
}

public void visit(SignedShort shortInt)
{
	map += "CORBA::Short";
}

public void visit(UnsignedLong unsignedLong)
{
	map += "CORBA::ULong";
}

public void visit(UnsignedShort unsignedShort)
{
	map += "CORBA::UShort";
}

/**
 * Interfaces map to their object reference type, e.g. "M::I_ptr".
 */
public void visit(Interface interface_)
{
	map += interface_.qualified("::") + "_ptr";
}

public void visit(Module module)
{
	map += "MODULE";
}

public void visit(Operation operation)
{
	mapAttributeOperation(operation);
}

public void visit(Specification specification)
{
	map += "";
}

public void visit(Structure structure)
{
	map += structure.qualified("::");
}

public void visit(Union union)
{
	map += union.qualified("::");
}

public void visit(Literal x)
{
	x.visit(this);
}

/**
 * Literal values other than default and enumerators contribute no text.
 */
public void visit(solnetix.literal.Boolean x)
{
}

public void visit(solnetix.literal.Char x)
{
}

public void visit(Default x)
{
	map += "default";
}

public void visit(solnetix.literal.Enumerator x)
{
	// C++ enumerators live in the enumeration's enclosing scope: RED of "M::Color" gives "M::RED".
	map += x.enumerator.qualified("::");
}

public void visit(solnetix.literal.Float x)
{
}

public void visit(solnetix.literal.Integer x)
{
}

public void visit(solnetix.literal.String x)
{
}

public void generate()
{}

public static void setAnonymousMap(String candidateAnonymousMapClass)
	throws ClassNotFoundException
{
	// A bad name throws ClassNotFoundException to the caller before the assignment, leaving any
	// earlier class in place.
	anonymousMapClass = Class.forName(candidateAnonymousMapClass);
}

public void help()
{}

private int mapAttributeOperation(Contained contained)
{
	// Indexed by the mapCPlusPlusType code: variable constructed types return a pointer and arrays
	// a slice pointer, so a variable structure gives "M::S*" and an array "M::A_slice*"; strings
	// (3) stay "char *", and no const or & is added.
	final int[] attributeRetnMap = {
	0,	0,	_ptr,	0,	PTSL,	PTSL,	0
	};
	int coding = 0;
	int flags = 0;
	coding = mapCPlusPlusType(contained);
	flags = attributeRetnMap[coding];
	contained.base.visit(this);
	if((flags & _slice) > 0)
		map += "_slice";
	if(contained.base.getClass() != solnetix.construct.String.class && (flags & _ptr) > 0)
		map += "*";
	return flags;
}
protected boolean isVariable(Type type)
{
	// Reset first because the field still holds the previous call's answer.
	var = false;
	// Any, object references, interfaces, strings and sequences make a type variable; arrays and
	// typedefs defer to their base; types with no override here leave var false.
	type.visit(new Generic() {
		public void visit(Any x)
		{ var = true; }
		public void visit(solnetix.type.Object x)
		{ var = true; }
		public void visit(Interface x)
		{ var = true; }
		public void visit(solnetix.construct.String x)
		{ var = true; }
		public void visit(Array x)
		{ x.base.visit(this); }
                public void visit(Sequence x)
		{ var = true; }
		public void visit(Structure x)
		{
			// A structure is variable as soon as one member is, so the scan stops at the first
			// variable member.
			Member many[] = x.getMembers();
			for(int i = 0; i < many.length; i++) {
				many[i].base.visit(this);
				if(var) break;
			}
		}
		public void visit(Union x)
		{
			// Unions follow the same rule over their cases' types.
			Case many[] = x.getCases();
			for(int i = 0; i < many.length; i++) {
				many[i].base.visit(this);
				if(var) break;
			}
		}
		public void visit(Typedef x)
		{ x.base.visit(this); }
	});
	return var;
}
}
