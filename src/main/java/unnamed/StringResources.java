/*
 * Five int constants with the consecutive values 0x7f050000 to 0x7f050004, declared in ascending
 * order.
 */
package unnamed;

public final class StringResources {
    public final static int changelog = 0x7f050000;
    public final static int code = 0x7f050001;
    public final static int in_call_alarm = 0x7f050002;
    public final static int l = 0x7f050003;
    public final static int silent = 0x7f050004;
}
