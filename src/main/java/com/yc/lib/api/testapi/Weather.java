/*
 * Empty model class passed as the target type for weather test calls.
 */
package com.yc.lib.api.testapi;

public class Weather {
}
