/*
 * Exposes one public static array of seven fixed int values.
 */
package app.ids;

public final class ResourceIds {
    public static final int[] layoutIds = new int[] {
        2130903094, 2130903347, 2130903726, 2130903772, 2130903833, 2130903953, 2130904024
    };
}
