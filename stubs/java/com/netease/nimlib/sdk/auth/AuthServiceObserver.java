// Stand-in for the NetEase IM SDK's online-status events
// (com.netease.nimlib.sdk.auth.AuthServiceObserver). changeStatus is where the service's pushes
// arrive: NIMClient.getService(AuthServiceObserver.class).changeStatus(StatusCode.KICKOUT) tells
// every registered observer, on the main thread.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Observer<StatusCode>> observers = new ArrayList<>();

    public synchronized void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public synchronized void changeStatus(StatusCode code) {
        List<Observer<StatusCode>> told = new ArrayList<>(observers);
        main.post(() -> {
            for (Observer<StatusCode> observer : told) {
                observer.onEvent(code);
            }
        });
    }
}
