package news.core.comment.listener;

import news.core.base.Page;

public interface CommentCallback {

    void onHidden(Page page);

    void onShown(Page page);
}
