package news.core.base;

/**
 * A screen of the news part (a page fragment or a panel over it).
 */
public interface Page {
}
