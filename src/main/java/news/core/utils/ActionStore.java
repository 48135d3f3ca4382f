package news.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import app.base.AppContext;

/**
 * The group ids the user liked and favored, kept in the app's preferences.
 */
public class ActionStore {

    private static final ActionStore INSTANCE = new ActionStore();
    private static final String KEY_LIKE = "like";
    private static final String KEY_FAVOR = "favor";

    public static ActionStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("ttdp_news_action", Context.MODE_PRIVATE);
    }

    private synchronized boolean has(String key, long groupId) {
        return prefs().getStringSet(key, new HashSet<String>()).contains(String.valueOf(groupId));
    }

    private synchronized void change(String key, long groupId, boolean add) {
        Set<String> ids = new HashSet<>(prefs().getStringSet(key, new HashSet<String>()));
        if (add) {
            ids.add(String.valueOf(groupId));
        } else {
            ids.remove(String.valueOf(groupId));
        }
        prefs().edit().putStringSet(key, ids).apply();
    }

    public boolean isLiked(long groupId) {
        return has(KEY_LIKE, groupId);
    }

    public boolean isFavored(long groupId) {
        return has(KEY_FAVOR, groupId);
    }

    public void addLike(long groupId) {
        change(KEY_LIKE, groupId, true);
    }

    public void removeLike(long groupId) {
        change(KEY_LIKE, groupId, false);
    }

    public void addFavor(long groupId) {
        change(KEY_FAVOR, groupId, true);
    }

    public void removeFavor(long groupId) {
        change(KEY_FAVOR, groupId, false);
    }
}
