// Stand-in for the Facebook Audience Network SDK's AdError (no ad network here).
package com.facebook.ads;

public class AdError {
}
