package telvofen.tools.myNotesPlus;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
