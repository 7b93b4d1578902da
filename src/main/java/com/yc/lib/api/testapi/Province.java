/*
 * Empty model class used as the element type for province and test calls.
 */
package com.yc.lib.api.testapi;

public class Province {
}
