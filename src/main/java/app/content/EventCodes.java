package app.content;

/**
 * Event ids passed to the reporters; 30006 and 30015 to 30020 are not defined here.
 */
public class EventCodes {

    public static final int EVENT_30001 = 30001;
    public static final int EVENT_30002 = 30002;
    public static final int EVENT_30003 = 30003;
    public static final int EVENT_30004 = 30004;
    public static final int EVENT_30005 = 30005;
    public static final int EVENT_30007 = 30007;
    public static final int EVENT_30008 = 30008;
    public static final int EVENT_30009 = 30009;
    public static final int EVENT_30010 = 30010;
    public static final int EVENT_30011 = 30011;
    public static final int EVENT_30012 = 30012;
    public static final int EVENT_30013 = 30013;
    public static final int EVENT_30014 = 30014;

    public static final int EVENT_30021 = 30021;
    public static final int EVENT_30022 = 30022;
    public static final int EVENT_30023 = 30023;
    public static final int EVENT_30024 = 30024;
    public static final int EVENT_30025 = 30025;
}
