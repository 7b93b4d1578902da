/*
 * Declares an empty class with no fields, methods or behavior.
 */
package ddzx.com.three_lib.utils

class MyMaterialDialog {

}
