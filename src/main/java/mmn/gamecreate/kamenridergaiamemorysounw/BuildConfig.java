package mmn.gamecreate.kamenridergaiamemorysounw;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
