package ncpl.holidayslist.india;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
