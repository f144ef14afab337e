// Stand-in for the licence server's client library, which cannot be had here: the licence that
// LicenseFactory would hand out, with the members IPG reads.
package com.eibus.services.licensing;

public interface ILicense
{
	String getUserName();

	String getHostName();

	String getFormattedExpirationDate();

	int getDaysLeft();

	void release();
}
