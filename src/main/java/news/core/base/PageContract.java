package news.core.base;

/**
 * The page/presenter pair: the page makes its presenter and hands itself to it.
 */
public class PageContract {

    public interface PresenterRef {
        void attachView(Page page);

        void detachView();
    }
}
