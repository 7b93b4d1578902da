/*
 * Keeps one static archive-permission flag, true by default, which any caller can read and
 * overwrite.
 */
package com.netease.nim.uikit.k12.config;

public class IMPermission {
    private static boolean archivePermission = true;

    public static boolean hasArchivePermission() {
        return archivePermission;
    }

    public static void setArchivePermission(boolean archivePermission) {
        IMPermission.archivePermission = archivePermission;
    }
}
