// Stand-in for DexProtector's annotation (a build-time protector, not to be had here): it marks, nothing more.
package com.dexprotector.annotations;

public @interface ClassEncryption {
}
