package com.mibelor.passaparola;

/**
 * Loads a question map through GameModel in the background and saves it, so that the next play
 * tap can start a game at once, even offline.
 */
public class DatabaseSync extends Thread {

    private GameModel gameModel;
    private QuestionMapFile questionMapFile;

    public DatabaseSync(GameModel gameModel, QuestionMapFile questionMapFile) {
        this.gameModel = gameModel;
        this.questionMapFile = questionMapFile;
    }

    @Override
    public void run() {
        try {
            // If the load fails, offline included, nothing is written and the previously saved
            // file is left as it was.
            questionMapFile.writeObjectToFile(gameModel.getQuestionMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
