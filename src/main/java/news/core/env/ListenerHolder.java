package news.core.env;

import com.bytedance.sdk.dp.IDPLuckListener;

/**
 * The host's global listener of the news detail page.
 */
public class ListenerHolder {

    public static IDPLuckListener listener;
}
