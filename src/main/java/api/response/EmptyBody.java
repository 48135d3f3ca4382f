package api.response;

/**
 * 空json body
 */
public class EmptyBody {
}
