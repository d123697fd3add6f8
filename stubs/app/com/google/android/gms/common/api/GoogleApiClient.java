// Stand-in for Play services' GoogleApiClient (not served): the handle GameHelper gives out and the Games calls
// take; it connects to nothing.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
