// Stand-in for libpag's org.libpag.PAGFile (libpag's Java classes need its native library, which can't load on
// the JVM); the code only holds references to it.
package org.libpag;

public class PAGFile {
}
