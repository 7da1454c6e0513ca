package app.audio.model;

public class IndexedCode {

    public int index;

    public static int typeAlpha = 100;

    public static int typeBeta = 101;

    public static int typeGamma = 102;

    public static int typeDelta = 103;

    public static int typeEpsilon = 104;

    public static int typeZeta = 105;

    public static int typeEta = 106;

    public IndexedCode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
