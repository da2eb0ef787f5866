// Stand-in for the ad SDK: no registry serves it and an ad service is not rebuilt here.
package com.google.ads;

/**
 * Empty here, while the SDK's AdRequest holds settings for its request.
 */
public class AdRequest {
}
