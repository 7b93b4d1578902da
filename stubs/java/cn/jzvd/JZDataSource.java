// Stand-in for JiaoZiVideoPlayer's JZDataSource: the player's urls (by quality name, in order), title and headers.
package cn.jzvd;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class JZDataSource {
    public LinkedHashMap<String, Object> urlsMap;
    public String title;
    public int currentUrlIndex;
    public boolean looping;
    public HashMap<String, String> headerMap = new HashMap<>();

    public JZDataSource(LinkedHashMap<String, Object> urlsMap, String title) {
        this.urlsMap = urlsMap;
        this.title = title;
    }

    /** The entry at currentUrlIndex, or null. */
    Map.Entry<String, Object> currentEntry() {
        int i = 0;
        for (Map.Entry<String, Object> entry : urlsMap.entrySet()) {
            if (i++ == currentUrlIndex) {
                return entry;
            }
        }
        return null;
    }
}
