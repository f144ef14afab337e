// Stand-in for the licence server's client library, which cannot be had here: there is no
// licence server, so every request for a licence is refused.
package com.eibus.services.licensing;

public class LicenseFactory
{
	public static ILicense createStudioLicense() throws LicenseException
	{
		throw new LicenseException("no licence server is available");
	}
}
