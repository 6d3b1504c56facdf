/*
 * Pivot result of Stat.flat: value[i][j] is the count for abscis[i] and ordonnee[j], so rows
 * follow abscis and columns follow ordonnee.
 */
package io.github.prinevik.stat;

public class StatValue {
    private int[][] value;
    private Object[] abscis;
    private Object[] ordonnee;

    public int[][] getValue() {
        return value;
    }

    public Object[] getAbscis() {
        return abscis;
    }

    public Object[] getOrdonnee() {
        return ordonnee;
    }

    public void setValue(int[][] value) {
        this.value = value;
    }

    public void setAbscis(Object[] abscis) {
        this.abscis = abscis;
    }

    public void setOrdonnee(Object[] ordonnee) {
        this.ordonnee = ordonnee;
    }
}
