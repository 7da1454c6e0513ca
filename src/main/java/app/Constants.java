package app;

public final class Constants {
    public static final Boolean falseValue = Boolean.FALSE;
}
