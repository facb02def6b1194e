// Stand-in for the AdMob SDK's Ad: what an ad listener is told about (here only the banner view).
package com.google.ads;

public interface Ad {
}
