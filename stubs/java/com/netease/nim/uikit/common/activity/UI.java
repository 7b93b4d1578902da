// Stand-in for the NetEase IM UI kit's base activity (com.netease.nim.uikit.common.activity.UI).
package com.netease.nim.uikit.common.activity;

import androidx.appcompat.app.AppCompatActivity;

public abstract class UI extends AppCompatActivity {
}
