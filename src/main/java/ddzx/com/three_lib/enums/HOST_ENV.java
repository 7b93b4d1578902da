/*
 * Three host environments a build can target: test, pre-release and online.
 */
package ddzx.com.three_lib.enums;

public enum HOST_ENV {
    /**
     * 正式测试环境
     */
    HOST_ENV_TEST,
    /**
     * 正式预发布环境
     */
    HOST_ENV_PRE,
    /**
     * 正式线上环境
     */
    HOST_ENV_ONLINE

}
