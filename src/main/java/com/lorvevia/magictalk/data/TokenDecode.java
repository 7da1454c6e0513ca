/*
 * Holds two read-only int fields, exp and nbf, with no logic.
 */
package com.lorvevia.magictalk.data;

public class TokenDecode {
    private int exp;
    private int nbf;

    public int getExp() {
        return exp;
    }

    public int getNbf() {
        return nbf;
    }
}
