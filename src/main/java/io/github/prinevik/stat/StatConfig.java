/*
 * Plain holder of string settings. Stat.from uses methodName to pick the method it calls and
 * passes the whole config to it. No field is validated.
 */
package io.github.prinevik.stat;

public class StatConfig {
    private  String formulaire;
    private  String methodName;
    private  String value;
    // abscis
    private  String abscis;
    private  String ordonnee;

    public String getFormulaire() {
        return formulaire;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getValue() {
        return value;
    }

    public String getAbscis() {
        return abscis;
    }

    public String getOrdonnee() {
        return ordonnee;
    }

    public void setFormulaire(String formulaire) {
        this.formulaire = formulaire;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOrdonnee(String ordonnee) {
        this.ordonnee = ordonnee;
    }

    public void setAbscis(String abscis) {
        this.abscis = abscis;
    }
}
