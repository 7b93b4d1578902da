/*
 * Prints the result of Integer.compare(0, 3), a negative value.
 */
package ddzx.com.three_lib.utils;

public class Test {
    public static void main(String[] avg) {
        System.out.print("" + Integer.compare(0, 3));
    }
}
