// Stand-in for the NetEase IM SDK's user-info source (com.netease.nimlib.sdk.uinfo.UserInfoProvider);
// the stand-in shows accounts as they are and asks it nothing.
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {
}
