/*
 * Two int constants with the consecutive values 0x7f0e0000 and 0x7f0e0001.
 */
package unnamed;

public final class MenuResources {
    public final static int main_menu = 0x7f0e0000;
    public final static int settings_menu = 0x7f0e0001;
}
