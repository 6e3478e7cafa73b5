// Stand-in for Google Play services' GoogleCloudMessaging (push messaging, served by no registry
// here). SignInActivity only declares a field of this type and calls nothing on it.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
}
