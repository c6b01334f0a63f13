// Stand-in for the AdMob native templates module (com.google.android.ads.nativetemplates, shipped by Google as source) NativeTemplateStyle:
// a stand-in, only what the app calls.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {
    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
