package com.mibelor.passaparola;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One user's score in one column of the scores table.
 */
public class Score {

    private String username;
    private double score;

    public Score(String username, int score) {
        this(username, (double) score);
    }

    public Score(String username, double score) {
        this.username = username;
        this.score = score;
    }

    public String getUsername() {
        return username;
    }

    public double getScore() {
        return score;
    }

    /**
     * Rounds half up to the given number of decimal places.
     */
    public static double round(double value, int places) {
        // Going through Double.toString rounds the printed decimal rather than the binary value:
        // round(2.675, 2) gives 2.68, not 2.67.
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
