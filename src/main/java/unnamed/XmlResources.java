/*
 * Two int constants with the consecutive values 0x7f040000 and 0x7f040001, read by name.
 */
package unnamed;

public final class XmlResources {
    public final static int preferences = 0x7f040000;
    public final static int preferences_main = 0x7f040001;
}
