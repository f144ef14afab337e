// Stand-in for the licence server's client library, which cannot be had here: the refusal of a
// licence request.
package com.eibus.services.licensing;

public class LicenseException extends Exception
{
	public LicenseException(String message)
	{
		super(message);
	}
}
