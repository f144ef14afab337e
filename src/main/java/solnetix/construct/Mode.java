package solnetix.construct;

/**
 * Parameter and operation modes as fixed instances compared by identity. The protected constructor
 * keeps these six the only modes outside subclasses.
 */
public class Mode
	{
	public static final Mode none = new Mode();
	public static final Mode in = new Mode();
	public static final Mode out = new Mode();
	public static final Mode inout = new Mode();
	public static final Mode readonly = new Mode();
	public static final Mode oneway = new Mode();
	
	protected Mode()
		{}
	
	/**
	 * True for in and inout; isInOnly is true only for in.
	 */
	public boolean isIn()
		{ if (this != in && !this.isInOut()) return false; else return true; }
	
	public boolean isInOnly()
		{ if (this != in) return false; else return true; }
		
	public boolean isInOut()
		{ if (this != inout) return false; else return true; }
	
	/**
	 * True for out and inout; isOutOnly excludes inout.
	 */
	public boolean isOut()
		{ if (this != out && !this.isInOut()) return false; else return true; }
	
	public boolean isOutOnly()
		{ if (this != out) return false; else return true; }
		
	public boolean isOneWay()
		{ if (this != oneway) return false; else return true; }
		
	public boolean isReadOnly()
		{ if (this != readonly) return false; else return true; }
	}
