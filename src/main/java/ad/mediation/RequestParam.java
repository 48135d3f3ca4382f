package ad.mediation;

/**
 * One request parameter: its key and whether its value is URL-encoded.
 */
public class RequestParam {
    public String key;
    public boolean encode;
}
