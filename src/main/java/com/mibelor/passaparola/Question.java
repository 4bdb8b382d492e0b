/*
 * Serializable holder of a word, its meaning and its Parse object id; toString puts the meaning on
 * one line and the answer on the next.
 */
package com.mibelor.passaparola;

import java.io.Serializable;

public class Question implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized maps be read back while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String word, meaning, objectId;

    public Question(String word, String meaning, String objectId) {
        this.word = word;
        this.meaning = meaning;
        this.objectId = objectId;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getObjectId() {
        return objectId;
    }

    @Override
    public String toString() {
        return getMeaning() + "\n" + "Cevap: " + getWord() + "\n";
    }

}
